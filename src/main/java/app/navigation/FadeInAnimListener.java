/*
 * Animator listener used by ViewUtils.fadeInView that sets the target view VISIBLE in
 * onAnimationEnd; the start, repeat and cancel callbacks do nothing.
 */
package app.navigation;

import android.animation.Animator;
import android.view.View;

class FadeInAnimListener implements Animator.AnimatorListener {
    private final View target;

    FadeInAnimListener(View target) {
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
        target.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }
}
