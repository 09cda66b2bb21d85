/*
 * Reports the result of a verification code request on ChangePassWordActivity. Code 1000 sends
 * message 1 to the activity's handler, which is the only path that is not a toast. Codes 1003,
 * 1004 and 1055 show their own strings, and any other code, like a failed request, shows
 * verification_code_failed.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

/**
 * 获取验证码请求回调。
 * 根据响应码发送 handler 消息或提示错误。
 */
class VerifyCodeCallback implements RequestCallback {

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
    VerifyCodeCallback(ChangePassWordActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * 请求成功回调
     */
    @Override
    public void onSuccess() {
        // Success does not show a toast here. What follows depends on how the activity's handler
        // treats message 1.
        if (this.response.resultCode == 1000) {
            this.activity.handler.sendEmptyMessage(1);
        } else if (this.response.resultCode == 1003) {
            // Code 1003 shows account_already_exists.
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.account_already_exists), Toast.LENGTH_SHORT).show();
        } else if (this.response.resultCode == 1004) {
            // Code 1004 shows user_doesnot_exist.
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.user_doesnot_exist), Toast.LENGTH_SHORT).show();
        } else if (this.response.resultCode == 1055) {
            // Code 1055 shows the verification_code_isno2 string.
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.verification_code_isno2), Toast.LENGTH_SHORT).show();
        } else {
            // Any other code gets the generic verification_code_failed message.
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.verification_code_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    public void onFailure() {
        // A failed request shows the same verification_code_failed text as an unrecognised code,
        // and no handler message is sent.
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.verification_code_failed), Toast.LENGTH_SHORT).show();
    }
}
