package com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Floats each heart up from the bottom of the layout along a random double curve, turning it by
 * a random angle and fading it out, then removes it. counter holds the hearts still in the air, so
 * the more there are, the longer the curves (15 px per heart).
 */
public class BezierHeartAnimator extends HeartAnimator {
    /** The curve length is config.length times this. */
    static final int LENGTH_FACTOR = 2;

    final AtomicInteger counter = new AtomicInteger(0);

    public BezierHeartAnimator(AnimConfig config) {
        super(config);
    }

    @Override
    public void animate(View view, ViewGroup parent) {
        parent.addView(view, new ViewGroup.LayoutParams(config.width, config.height));
        PathAnimation animation = new PathAnimation(buildPath(counter, parent, LENGTH_FACTOR), randomJitter());
        animation.setDuration(config.duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new HeartEndListener(parent, view));
        counter.incrementAndGet();
        view.startAnimation(animation);
    }

    /**
     * Moves the view along every contour of the path in turn (buildPath makes two), turning it up
     * to rotation degrees and fading it out over the last half.
     */
    static class PathAnimation extends Animation {
        private final List<PathMeasure> contours = new ArrayList<PathMeasure>();
        private final float length;
        private final float rotation;
        private final float[] point = new float[2];

        PathAnimation(Path path, float rotation) {
            this.rotation = rotation;
            PathMeasure measure = new PathMeasure(path, false);
            float total = 0;
            do {
                if (measure.getLength() > 0) {
                    PathMeasure contour = new PathMeasure();
                    Path segment = new Path();
                    measure.getSegment(0, measure.getLength(), segment, true);
                    contour.setPath(segment, false);
                    contours.add(contour);
                    total += measure.getLength();
                }
            } while (measure.nextContour());
            length = total;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float distance = length * interpolatedTime;
            for (int i = 0; i < contours.size(); i++) {
                PathMeasure contour = contours.get(i);
                if (distance <= contour.getLength() || i == contours.size() - 1) {
                    contour.getPosTan(Math.min(distance, contour.getLength()), point, null);
                    break;
                }
                distance -= contour.getLength();
            }
            Matrix matrix = t.getMatrix();
            matrix.setRotate(rotation * interpolatedTime);
            matrix.postTranslate(point[0], point[1]);
            t.setAlpha(interpolatedTime < 0.5f ? 1f : (1f - interpolatedTime) * 2);
        }
    }

    /** Takes the finished heart out of the layout and the count of hearts in the air. */
    class HeartEndListener implements Animation.AnimationListener {
        private final ViewGroup parent;
        private final View heart;

        HeartEndListener(ViewGroup parent, View heart) {
            this.parent = parent;
            this.heart = heart;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Removed on the next frame, not inside the draw pass that ended the animation.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(heart);
                }
            });
            counter.decrementAndGet();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
