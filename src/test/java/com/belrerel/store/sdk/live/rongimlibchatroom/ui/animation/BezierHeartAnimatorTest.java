/*
 * Checks BezierHeartAnimator from the moment a heart view is added to a laid-out parent until its
 * animation ends and removes it. The test samples the animation's Transformation at chosen times
 * and reads the translation and alpha. It also watches the animator's counter of live hearts go
 * from 1 back to 0.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BezierHeartAnimatorTest {

    /**
     * The assertions below are derived from these fixed values: initX and initY give the start
     * offset, width and height the heart's layout size, and duration the animation length.
     */
    private static HeartAnimator.AnimConfig config() {
        HeartAnimator.AnimConfig config = new HeartAnimator.AnimConfig();
        config.initX = 30;
        config.initY = 25;
        config.bezierXRand = 10;
        config.bezierFactor = 6;
        config.length = 100;
        config.lengthRand = 10;
        config.xPointFactor = 20;
        config.width = 40;
        config.height = 36;
        config.duration = 3000;
        return config;
    }

    @Test
    public void aHeartRisesFromTheBottomOfTheLayoutFadesAndIsRemovedAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Laying out the parent at 300 by 800 fixes the height from which the start is measured:
        // 800 - 25 = 775.
        parent.layout(0, 0, 300, 800);
        BezierHeartAnimator animator = new BezierHeartAnimator(config());
        View heart = new View(RuntimeEnvironment.getApplication());

        animator.animate(heart, parent);
        assertEquals(1, parent.getChildCount());
        assertEquals(40, heart.getLayoutParams().width);
        assertEquals(36, heart.getLayoutParams().height);
        assertEquals(1, animator.counter.get());

        Animation animation = heart.getAnimation();
        assertEquals(3000, animation.getDuration());
        // With the start time pinned to 0, getTransformation takes times in milliseconds from the
        // start.
        animation.setStartTime(0);
        Transformation t = new Transformation();
        float[] start = new float[9];
        animation.getTransformation(0, t);
        t.getMatrix().getValues(start);
        assertEquals(30f, start[Matrix.MTRANS_X], 0.01f);
        // The heart starts at x = initX and initY above the parent's bottom.
        assertEquals(800f - 25f, start[Matrix.MTRANS_Y], 0.01f);
        assertEquals(1f, t.getAlpha(), 0.001f);

        // Halfway up the curve, length 100 * 2 plus up to 10 of jitter, and half faded at 3/4.
        float[] half = new float[9];
        animation.getTransformation(1500, t);
        t.getMatrix().getValues(half);
        // The window of 90 to 115 pixels above 775 allows for the random part of the rise.
        assertTrue(half[Matrix.MTRANS_Y] < 775f - 90f && half[Matrix.MTRANS_Y] > 775f - 115f);
        animation.getTransformation(2250, t);
        assertEquals(0.5f, t.getAlpha(), 0.001f);

        // Reaching the end time ends the animation, but removal needs the main looper to run
        // before the parent is empty and the counter is back at 0.
        animation.getTransformation(3000, t);
        ShadowLooper.idleMainLooper();
        assertEquals(0, parent.getChildCount());
        assertEquals(0, animator.counter.get());
    }
}
