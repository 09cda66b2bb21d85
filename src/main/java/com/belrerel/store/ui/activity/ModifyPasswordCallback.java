/*
 * Reports the result of a password change request on ChangePassWordActivity. Code 1000 shows
 * modify_success and closes the screen. Codes 1004 and 1007 show their own messages, and any other
 * code, like a failed request, shows modify_failed.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

/**
 * 修改密码请求回调。
 * 根据响应码更新界面或提示错误。
 */
class ModifyPasswordCallback implements RequestCallback {

    /**
     * 外部 Activity 引用
     */
    final ChangePassWordActivity activity;
    /**
     * 任务对象
     */
    private final GetTask response;

    /**
     * 构造方法，注入 Activity 与响应对象
     * @param activity Activity 引用
     * @param response 请求任务对象
     */
    ModifyPasswordCallback(ChangePassWordActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess() {
        // Only code 1000 finishes the activity. Every other outcome leaves the screen open so the
        // user can try again.
        if (this.response.resultCode == 1000) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
            this.activity.finish();
        } else if (this.response.resultCode == 1004) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.user_doesnot_exist), Toast.LENGTH_SHORT).show();
        } else if (this.response.resultCode == 1007) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.verification_code_iswrong), Toast.LENGTH_SHORT).show();
        } else {
            // Any code not listed above falls through to the generic modify_failed message.
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure() {
        // A failed request shows the same modify_failed text as an unrecognised code.
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
    }
}
