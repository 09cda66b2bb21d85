/*
 * Animation listener that makes the given view visible when the animation starts. When the
 * animation ends it hides the view with GONE and then calls the owning CategoryFragment2's
 * refreshCartSummary with true.
 */
package app.category;

import android.view.View;
import android.view.animation.Animation;

class CategoryAnimListener implements Animation.AnimationListener {
    final CategoryFragment2 owner;
    private final View view;

    CategoryAnimListener(CategoryFragment2 owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        owner.refreshCartSummary(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}
