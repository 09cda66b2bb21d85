package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the whole entrance: the slot is free for the next gift.
 */
class GiftEndAnimListener extends AnimatorListenerAdapter {
    final GiftFrameLayout layout;

    GiftEndAnimListener(GiftFrameLayout giftFrameLayout) {
        layout = giftFrameLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.animating = false;
    }
}
