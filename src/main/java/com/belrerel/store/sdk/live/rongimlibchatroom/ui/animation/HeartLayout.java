/*
 * A RelativeLayout that creates heart views and passes each one, with itself as parent, to a
 * HeartAnimator. Every constructor builds a BezierHeartAnimator from the HeartLayout styled
 * attributes. setAnimator can later swap in another animator after clearing the current hearts.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belrerel.store238.R;

public class HeartLayout extends RelativeLayout {
    private HeartAnimator animator;

    public HeartLayout(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        // attrs is null when the one-argument constructor is used; the resource defaults in
        // AnimConfig then apply.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HeartLayout, defStyleAttr, 0);
        animator = new BezierHeartAnimator(HeartAnimator.AnimConfig.fromTypedArray(a));
        // Recycled only after fromTypedArray has copied every value into the config.
        a.recycle();
    }

    public void addHeart(int color) {
        HeartView heart = new HeartView(getContext());
        heart.setColor(color);
        animator.animate(heart, this);
    }

    public void addStyledHeart(int color, int heartDrawable, int borderDrawable) {
        HeartView heart = new HeartView(getContext());
        heart.setHeartResources(color, heartDrawable, borderDrawable);
        animator.animate(heart, this);
    }

    @Override
    public void clearAnimation() {
        // Stops each child's animation before removing all children, so no hearts remain on
        // screen.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
        removeAllViews();
    }

    public HeartAnimator getAnimator() {
        return animator;
    }

    public void setAnimator(HeartAnimator animator) {
        // Hearts started by the old animator are removed before the swap.
        clearAnimation();
        this.animator = animator;
    }
}
