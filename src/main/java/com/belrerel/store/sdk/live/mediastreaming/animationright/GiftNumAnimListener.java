package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Once the gift image is in, the light behind it and the count show; the count pops next.
 */
class GiftNumAnimListener extends AnimatorListenerAdapter {
    final GiftFrameLayout layout;

    GiftNumAnimListener(GiftFrameLayout giftFrameLayout) {
        layout = giftFrameLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.lightView.setVisibility(View.VISIBLE);
        layout.numView.setVisibility(View.VISIBLE);
    }
}
