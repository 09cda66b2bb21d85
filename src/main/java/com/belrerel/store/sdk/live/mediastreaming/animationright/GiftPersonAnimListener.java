package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * First step of the entrance, the sender panel sliding in: the banner shows and counts as
 * animating from its start, and the gift image shows once the panel is in, as it slides in next.
 */
class GiftPersonAnimListener extends AnimatorListenerAdapter {
    final GiftFrameLayout layout;

    GiftPersonAnimListener(GiftFrameLayout giftFrameLayout) {
        layout = giftFrameLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.animating = true;
        layout.setVisibility(View.VISIBLE);
        layout.personLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.giftView.setVisibility(View.VISIBLE);
    }
}
