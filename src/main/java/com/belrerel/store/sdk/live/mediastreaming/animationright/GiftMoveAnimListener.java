package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Once the banner has moved up and faded, it is hidden and made opaque again, so the move back
 * to its place is not seen and the next gift starts from a visible banner.
 */
class GiftMoveAnimListener extends AnimatorListenerAdapter {
    final GiftFrameLayout layout;

    GiftMoveAnimListener(GiftFrameLayout giftFrameLayout) {
        layout = giftFrameLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.setVisibility(View.INVISIBLE);
        layout.animate().cancel(); // stops the fade, which may end after this move
        layout.setAlpha(1f);
    }
}
