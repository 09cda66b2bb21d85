/*
 * Drives the splash ad countdown on HomeActivity through two messages. Message 1 lowers
 * skipCountdown, updates the skip label and reschedules itself once a second until the count
 * reaches 0, then hides adLayout. Message 2 ends the countdown at once. Each of these endings
 * calls loadTypeData unless orderDialogShowing is true.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belrerel.store238.R;

/**
 * 启动页广告倒计时处理器。
 * 处理 1/2 消息以管理广告显示。
 */
class HomeSplashCountdownHandler extends Handler {

    /**
     * 外部 Activity 引用
     */
    final HomeActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    HomeSplashCountdownHandler(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * 消息处理回调
     * 1=倒计时更新，2=跳过广告
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // For example, starting from 3, the first message lowers the count to 2 and the
                // next to 1, each updating the label and queuing another message a second later.
                // The message that lowers it to 0 hides the ad. A negative count makes later
                // message 1s do nothing.
                if (activity.skipCountdown >= 0) {
                    --activity.skipCountdown;
                    if (activity.skipCountdown > 0) {
                        // Once destroyed is set, no further message is queued and the label is
                        // left unchanged, so the chain ends.
                        if (!activity.destroyed) {
                            activity.delayHandler.sendEmptyMessageDelayed(1, 1000L);
                            activity.skipAdButton.setText(String.format(activity.getResources().getString(R.string.the_skip_ad), activity.skipCountdown));
                        }
                    } else {
                        // Reaching 0 ends the countdown without rescheduling, so this branch runs
                        // only once per chain.
                        activity.adLayout.setVisibility(View.GONE);
                        if (!activity.orderDialogShowing) {
                            activity.loadTypeData();
                        }
                    }
                }
                break;
            case 2:
                // Setting the count to -1 makes any message 1 still queued fail the >= 0 check, so
                // the countdown cannot call loadTypeData a second time.
                activity.skipCountdown = -1L;
                activity.adLayout.setVisibility(View.GONE);
                if (!activity.orderDialogShowing) {
                    activity.loadTypeData();
                }
        }
    }
}
