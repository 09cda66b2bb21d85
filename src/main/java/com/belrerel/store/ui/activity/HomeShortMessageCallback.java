package com.belrerel.store.ui.activity;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;

/**
 * 首页短信功能开关回调。
 * 保存 ShortMessage 标志。
 */
class HomeShortMessageCallback implements RequestCallback {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;
    /**
     * 任务对象
     */
    private final GetTask response;

    /**
     * 构造方法，注入 Activity 与响应对象
     * @param activity Activity 引用
     * @param response 任务对象
     */
    HomeShortMessageCallback(HomeActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }

    /**
     * 请求成功回调
     * 按响应码保存 ShortMessage 标志
     */
    @Override
    public void onSuccess() {
        // Every response overwrites the flag. Any code other than 1000 stores false, so it is true
        // only after a 1000.
        if (this.response.resultCode == 1000) {
            PrefsManager.getInstance().getEditor().putBoolean("ShortMessage", true).commit();
        } else {
            PrefsManager.getInstance().getEditor().putBoolean("ShortMessage", false).commit();
        }
    }

    /**
     * 请求失败回调
     * 保存 ShortMessage 标志为 false
     */
    @Override
    public void onFailure() {
        // A failed request also clears the flag, so it never stays true from an earlier response.
        PrefsManager.getInstance().getEditor().putBoolean("ShortMessage", false).commit();
    }
}
