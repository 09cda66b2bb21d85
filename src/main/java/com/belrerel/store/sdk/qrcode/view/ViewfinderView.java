package com.belrerel.store.sdk.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.belrerel.store238.R;
import com.google.zxing.ResultPoint;

import camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside of it, as well as the laser scanner animation and result points.
 * 
 */
public final class ViewfinderView extends View {

    private static final int LINE_WIDTH = 3;

    /**
     * The change in frame for each refresh.
     */
    private static final int SCAN_STEP = 5;

    /**
     * The speed of the scan.
     */
    private static final int SCAN_SPEED = 5;

    /**
     * The alpha values for the laser lines.
     */
    private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };

    /**
     * The delay between refresh.
     */
    private static final long DELAY_MS = 100L;

    /**
     * The alpha value when the preview colorBitmap is drawn.
     */
    private static final int FULL_ALPHA = 0xFF;

    private final Paint paint;

    private Bitmap previewBitmap;

    private final int maskColor;

    private final int resultViewColor;

    private final int frameColor;

    private final int frameCornerColor;

    private final int laserColor;

    private final int pointColor;

    /**
     * The current y position of the scan line.
     */
    private int scanLineY;

    private int frameBottom;

    /**
     * The number of result points at the time of refresh.
     */
    private int resultPointCount;

    private Collection<ResultPoint> possiblePoints;

    private Collection<ResultPoint> lastPossiblePoints;

    boolean scanInitialized;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();

        final Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultViewColor = resources.getColor(R.color.result_view);
        frameColor = resources.getColor(R.color.viewfinder_frame);
        frameCornerColor = resources.getColor(R.color.viewfinder_frame1);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        pointColor = resources.getColor(R.color.possible_result_points);

        resultPointCount = 0;
        possiblePoints = new HashSet<ResultPoint>(5);
    }

    public void clearPreviewBitmap() {
        previewBitmap = null;

        invalidate();
    }

    public void setPreviewBitmap(final Bitmap toPreviewBitmap) {
        previewBitmap = toPreviewBitmap;

        invalidate();
    }

    public void addPossiblePoint(final ResultPoint point) {
        possiblePoints.add(point);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // get the framing rect, if can't get then return directly
        final Rect frame = CameraManager.get().getFramingRect();
        // With no framing rect, nothing is drawn and no further redraw is scheduled.
        if (frame == null) {
            return;
        }

        // Runs once, on the first draw that has a framing rect. A later, different rect does not
        // reset scanLineY. The wrap check below still pulls it back to the current frame.top.
        if (!scanInitialized) {
            scanInitialized = true;
            scanLineY = frame.top; // We only initial this value once
            frameBottom = frame.bottom;
        }

        final int width = canvas.getWidth();
        final int height = canvas.getHeight();

        // draw top, bottom, left and right mask of frame
        paint.setColor(previewBitmap != null ? resultViewColor : maskColor);
        // The four mask strips cover everything outside the frame. The +1 keeps the frame's right
        // column and bottom row unmasked.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // Only this branch posts the next delayed redraw, so the laser stops while a preview
        // bitmap is set. It resumes when clearPreviewBitmap() invalidates the view.
        if (previewBitmap != null) {
            // Draw the opaque preview
            paint.setAlpha(FULL_ALPHA);
            canvas.drawBitmap(previewBitmap, frame.left, frame.top, paint);
        } else {
            // draw the edge of frame
            paint.setColor(frameCornerColor);
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1,
                    paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1,
                    paint);
            
            // draw the corner of frame
            paint.setColor(frameColor);
            // The corners are drawn after the edges so they paint over them. Each is 15 px long
            // and 3 px thick, and pokes 1 px outside the frame.
            canvas.drawRect(frame.left, frame.top - 1, frame.left + 15, frame.top + 2, paint);
            canvas.drawRect(frame.right - 15, frame.top - 1, frame.right, frame.top + 2, paint);

            canvas.drawRect(frame.left - 1, frame.top, frame.left + 2, frame.top + 15, paint);
            canvas.drawRect(frame.left - 1, frame.bottom - 15, frame.left + 2, frame.bottom, paint);

            canvas.drawRect(frame.right - 2, frame.top, frame.right + 1, frame.top + 15, paint);
            canvas.drawRect(frame.right - 2, frame.bottom - 15, frame.right + 1, frame.bottom, paint);

            canvas.drawRect(frame.left, frame.bottom - 1, frame.left + 15, frame.bottom + 2, paint);
            canvas.drawRect(frame.right - 15, frame.bottom - 1, frame.right, frame.bottom + 2, paint);

            // draw the laser scan line
            paint.setColor(laserColor);
            // The line moves 5 px per redraw, and a redraw comes about every 100 ms. Example: top
            // 100 and bottom 400 give drawn positions 105..395, then a reset to 100. That is about
            // 60 redraws, roughly 6 s per sweep.
            scanLineY += SCAN_STEP;

            if (scanLineY >= frame.bottom) {
                scanLineY = frame.top;
            }

            // The laser is 4 px tall, centred on scanLineY, and inset 3 px from each side.
            canvas.drawRect(frame.left + 3, scanLineY - 2, frame.right - 3, scanLineY + 2, paint);

            // The set is swapped instead of cleared. Points added after this redraw go into the
            // fresh set. The ones just drawn large become the previous set, drawn small once more
            // on the next redraw and then dropped.
            final Collection<ResultPoint> currentPossible = possiblePoints;
            final Collection<ResultPoint> previousPossible = lastPossiblePoints;
            if (currentPossible.isEmpty()) {
                lastPossiblePoints = null;
            } else {
                possiblePoints = new HashSet<ResultPoint>(5);
                lastPossiblePoints = currentPossible;
                paint.setAlpha(FULL_ALPHA);
                paint.setColor(pointColor);
                for (final ResultPoint point : currentPossible) {
                    // Point coordinates are relative to the frame's top-left corner, not to the
                    // view.
                    canvas.drawCircle(frame.left + point.getX(), 
                            frame.top + point.getY(), 6, paint);
                }
            }
            if (previousPossible != null) {
                paint.setAlpha(FULL_ALPHA / 2);
                paint.setColor(pointColor);
                for (final ResultPoint point : previousPossible) {
                    canvas.drawCircle(frame.left + point.getX(), 
                            frame.top + point.getY(), 3, paint);
                }
            }

            // Request another update at the animation interval, but only
            // repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(DELAY_MS, frame.left, frame.top, frame.right,
                    frame.bottom);
        }
    }
}
