package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import android.view.View;
import android.view.animation.Animation;

/**
 * When a comment has crossed the lane: removes its view, frees the lane and tells the lane's
 * owner, which may hand it the next comment.
 */
class DanmakuAnimListener implements Animation.AnimationListener {
    final DanmakuChannel channel;
    private final View view;

    DanmakuAnimListener(DanmakuChannel channel, View view) {
        this.channel = channel;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removed on the next frame: removing a view from inside its own animation callback can
        // break the running draw pass.
        channel.post(new Runnable() {
            @Override
            public void run() {
                channel.removeView(view);
                channel.busy = false;
                if (channel.getDanAction() != null) {
                    channel.getDanAction().pollDanmaku();
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
