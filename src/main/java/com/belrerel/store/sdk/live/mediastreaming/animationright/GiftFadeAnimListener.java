package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the count has popped, the banner fades out while it moves up (same 400 ms delay and
 * 300 ms as that move).
 */
class GiftFadeAnimListener extends AnimatorListenerAdapter {
    final GiftFrameLayout layout;

    GiftFadeAnimListener(GiftFrameLayout giftFrameLayout) {
        layout = giftFrameLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.animate().alpha(0f).setStartDelay(400).setDuration(300);
    }
}
