package com.belrerel.store.sdk.live.mediastreaming.animationdan;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import app.navigation.ViewUtils;

/**
 * Builds the horizontal slide of one comment across its lane.
 */
public class DanmakuAnimator {
    /**
     * Pixels per second are the same for every comment (SPEED_DP dp), so a longer trip takes
     * longer: with density 1, 1080 to -300 is 1380 px and lasts 1380 / 150 s = 9.2 s.
     */
    static final int SPEED_DP = 150;

    public static Animation createAnimation(Context context, int fromX, int toX) {
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        int pxPerSecond = Math.max(1, ViewUtils.dpToPx(context, SPEED_DP));
        animation.setDuration(Math.abs(fromX - toX) * 1000L / pxPerSecond);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
