package com.belrerel.store.ui.activity;

import android.view.View;

import app.navigation.ViewUtils;

/**
 * Home 跳过启动页广告监听。
 * 点击跳过按钮。
 */
class HomeSkipAdClickListener implements View.OnClickListener {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    HomeSkipAdClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击事件回调
     * 跳过广告并进入主页
     */
    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.85f);

        // The skip is handled by posting message 2 to delayHandler rather than hiding the ad here.
        activity.delayHandler.sendEmptyMessage(2);
    }
}
