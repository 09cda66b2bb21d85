/*
 * Animator listener used by ViewUtils.fadeOutView that sets the target view GONE in
 * onAnimationEnd, so the faded view stops taking layout space; other callbacks do nothing.
 */
package app.navigation;

import android.animation.Animator;
import android.view.View;

class FadeOutAnimListener implements Animator.AnimatorListener {
    private final View target;

    FadeOutAnimListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
