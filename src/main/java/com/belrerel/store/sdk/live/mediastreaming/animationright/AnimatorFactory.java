package com.belrerel.store.sdk.live.mediastreaming.animationright;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * The steps of the gift banner's entrance.
 */
public class AnimatorFactory {

    /** Horizontal slide from one x offset to another. */
    public static ObjectAnimator createSlide(View target, float from, float to, int duration, TimeInterpolator interpolator) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Shows "x" and the count, and makes it pop: it grows to 1.7 times its size and back over
     * 400 ms.
     */
    public static ObjectAnimator createNumber(StrokeTextView target, int num) {
        target.setText("x" + num);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.7f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.7f, 1.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        animator.setDuration(400);
        return animator;
    }

    /** Vertical move that starts after delay ms. */
    public static ObjectAnimator createTranslation(View target, float from, float to, int duration, int delay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        return animator;
    }

    /** Plays the steps one after the other, in the order given. */
    public static AnimatorSet createSet(ObjectAnimator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animators);
        return set;
    }
}
