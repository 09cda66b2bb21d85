package com.belrerel.store.common.util.photoViewUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image under a square frame for cutting out an avatar. The frame spans the width less
 * the horizontal padding on each side and sits in the middle; outside it the view is dimmed. The
 * image starts scaled to just cover the frame, can be pinched up to four times that and dragged,
 * but always keeps covering the frame. clip() gives the part inside the frame.
 */
public class ClipZoomImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private int horizontalPadding;
	private final ScaleGestureDetector scaleDetector;
	private final Paint dimPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private float lastX;
	private float lastY;
	private float minScale;

	public ClipZoomImageView(Context context) {
		this(context, null);
	}

	public ClipZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		dimPaint.setColor(0x99000000);
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(2);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = currentScale();
				float factor = detector.getScaleFactor();
				if (scale * factor < minScale) {
					factor = minScale / scale;
				} else if (scale * factor > minScale * MAX_ZOOM) {
					factor = minScale * MAX_ZOOM / scale;
				}
				Matrix matrix = new Matrix(getImageMatrix());
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepCovering(matrix);
				return true;
			}
		});
	}

	/**
	 * The gap between each side of the view and the frame, in dp.
	 */
	public void setHorizontalPadding(int padding) {
		horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
				getResources().getDisplayMetrics());
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * The image inside the frame, at the frame's size in pixels; null when no image is shown.
	 */
	public Bitmap clip() {
		Drawable drawable = getDrawable();
		RectF frame = frame();
		if (drawable == null || frame.width() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-frame.left, -frame.top);
		canvas.concat(getImageMatrix());
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
					Matrix matrix = new Matrix(getImageMatrix());
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					keepCovering(matrix);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF frame = frame();
		canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
		canvas.drawRect(frame, borderPaint);
	}

	private RectF frame() {
		float side = getWidth() - 2 * horizontalPadding;
		float top = (getHeight() - side) / 2;
		return new RectF(horizontalPadding, top, horizontalPadding + side, top + side);
	}

	private float currentScale() {
		float[] values = new float[9];
		getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Scales the image to just cover the frame and centres it.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
			return;
		}
		RectF frame = frame();
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		minScale = Math.max(frame.width() / width, frame.height() / height);
		Matrix matrix = new Matrix();
		matrix.postScale(minScale, minScale);
		matrix.postTranslate((getWidth() - width * minScale) / 2, (getHeight() - height * minScale) / 2);
		setImageMatrix(matrix);
		invalidate();
	}

	/**
	 * Moves the image back so no edge of it lies inside the frame, then shows it.
	 */
	private void keepCovering(Matrix matrix) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(image);
		RectF frame = frame();
		float dx = 0;
		float dy = 0;
		if (image.left > frame.left) {
			dx = frame.left - image.left;
		} else if (image.right < frame.right) {
			dx = frame.right - image.right;
		}
		if (image.top > frame.top) {
			dy = frame.top - image.top;
		} else if (image.bottom < frame.bottom) {
			dy = frame.bottom - image.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
		invalidate();
	}
}
