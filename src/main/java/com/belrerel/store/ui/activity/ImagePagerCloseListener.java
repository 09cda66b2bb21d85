/*
 * Closes ImagePagerActivity when clicked, after applying a bounce-scale effect to its
 * returnButton.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.navigation.ViewUtils;

/**
 * 关闭按钮点击监听。
 * 播放动画后关闭 Activity。
 */
class ImagePagerCloseListener implements View.OnClickListener {

    /** 外部 Activity 引用 */
    final ImagePagerActivity activity;

    /**
     * 构造方法，传入宿主 Activity。
     */
    ImagePagerCloseListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击回调
     */
    @Override
    public void onClick(View view) {
        // The effect is applied to returnButton, not to the view that was clicked.
        ViewUtils.bounceScale(this.activity.returnButton, 0.75F);
        this.activity.finish();
    }
}
