/*
 * Base for animators that float a heart view up a layout, together with the sizes and timing they
 * use. AnimConfig reads its values from a styled attribute array, falling back to resource
 * defaults. buildPath combines that config with a per-instance Random to make a two-segment cubic
 * Bezier that rises from near the bottom of the parent. Subclasses implement animate to move a
 * view along such a path.
 */
package com.belrerel.store.sdk.live.rongimlibchatroom.ui.animation;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;

import com.belrerel.store238.R;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class HeartAnimator {
    protected final AnimConfig config;
    private final Random random;

    public HeartAnimator(AnimConfig config) {
        this.config = config;
        this.random = new Random();
    }

    public static class AnimConfig {
        public int initX;
        public int initY;
        public int bezierXRand;
        public int bezierFactor;
        public int length;
        public int lengthRand;
        public int xPointFactor;
        public int width;
        public int height;
        public int duration;

        /**
         * Attributes are read by index, not in field order; e.g. length comes from index 5 and
         * lengthRand from index 3. Each value falls back to its dimen or integer resource, and
         * dimensions are truncated to whole pixels.
         */
        static AnimConfig fromTypedArray(TypedArray a) {
            AnimConfig config = new AnimConfig();
            Resources res = a.getResources();
            config.initX = (int) a.getDimension(0, res.getDimensionPixelOffset(R.dimen.heart_anim_init_x));
            config.initY = (int) a.getDimension(1, res.getDimensionPixelOffset(R.dimen.heart_anim_init_y));
            config.bezierXRand = (int) a.getDimension(2, res.getDimensionPixelOffset(R.dimen.heart_anim_bezier_x_rand));
            config.length = (int) a.getDimension(5, res.getDimensionPixelOffset(R.dimen.heart_anim_length));
            config.lengthRand = (int) a.getDimension(3, res.getDimensionPixelOffset(R.dimen.heart_anim_length_rand));
            config.bezierFactor = a.getInteger(8, res.getInteger(R.integer.heart_anim_bezier_factor));
            config.xPointFactor = (int) a.getDimension(4, res.getDimensionPixelOffset(R.dimen.heart_anim_x_point_factor));
            config.width = (int) a.getDimension(6, res.getDimensionPixelOffset(R.dimen.heart_size_width));
            config.height = (int) a.getDimension(7, res.getDimensionPixelOffset(R.dimen.heart_size_height));
            config.duration = a.getInteger(9, res.getInteger(R.integer.anim_duration));
            return config;
        }
    }

    public abstract void animate(View view, ViewGroup parent);

    /**
     * Returns a uniform value in [-14.3, 14.3): a float in [0, 1) times 28.6, shifted down by
     * 14.3.
     */
    public float randomJitter() {
        return random.nextFloat() * 28.6F - 14.3F;
    }

    public Path buildPath(AtomicInteger counter, View parent, int factor) {
        // nextInt needs a positive bound, so bezierXRand and lengthRand must be above zero or
        // these calls throw IllegalArgumentException.
        int xPointOffset1 = random.nextInt(config.bezierXRand);
        int xPointOffset2 = random.nextInt(config.bezierXRand);
        float startX = config.initX;
        // Y is measured up from the bottom of the layout the hearts rise in.
        float startY = parent.getHeight() - config.initY;
        // Each counter step adds 15 px. E.g. counter 2, length 400, factor 2 gives 30 + 800
        // = 830.
        int baseCurveLength = counter.intValue() * 15 + config.length * factor;
        int curveLengthJitter = random.nextInt(config.lengthRand);
        int totalCurveLength = curveLengthJitter + baseCurveLength;
        // Uses integer division, so bezierFactor must be non-zero; e.g. a total of 830 with factor
        // 4 gives 207.
        int controlPointOffset = totalCurveLength / config.bezierFactor;
        int xPoint1 = xPointOffset1 + config.xPointFactor;
        int xPoint2 = xPointOffset2 + config.xPointFactor;
        // The end point sits the full curve length above the start and the midpoint half of it;
        // totalCurveLength / 2 is an integer division done before the float subtraction.
        float yPoint1 = startY - totalCurveLength;
        float yPoint2 = startY - totalCurveLength / 2;

        // Two chained cubic curves: start -> midpoint -> end
        Path path = new Path();
        path.moveTo(startX, startY);
        float controlY1a = startY - controlPointOffset;
        float controlY1b = yPoint2 + controlPointOffset;
        // The first segment runs from the start to (xPoint1, yPoint2), with its control points
        // offset vertically by controlPointOffset from each end.
        path.cubicTo((float) startX, controlY1a, (float) xPoint1, controlY1b, xPoint1, yPoint2);
        // Starts a new contour at the same point, so the second cubic begins where the first one
        // ended.
        path.moveTo(xPoint1, yPoint2);
        float controlY2a = yPoint2 - controlPointOffset;
        float controlY2b = yPoint1 + controlPointOffset;
        path.cubicTo((float) xPoint1, controlY2a, (float) xPoint2, controlY2b, xPoint2, yPoint1);
        return path;
    }
}
