package com.belrerel.store.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belrerel.store238.R;

/**
 * An ImageView that shows its picture cut to a circle (avatars). The attributes of
 * R.styleable.roundedimageview add up to two rings of border_thickness around the circle:
 * border_inside_color next to the picture and border_outside_color around that. A colour left
 * unset draws no ring.
 */
public class RoundImageView extends ImageView {
	private int borderThickness = 0;
	private int insideColor = 0;
	private int outsideColor = 0;
	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap content;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
			borderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
			insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
			outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
			a.recycle();
		}
		ringPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (getDrawable() == null || width == 0 || height == 0) {
			return;
		}
		int rings = (insideColor != 0 ? 1 : 0) + (outsideColor != 0 ? 1 : 0);
		float radius = Math.min(width, height) / 2f - rings * borderThickness;
		if (radius <= 0) {
			return;
		}
		// The picture is drawn as ImageView would (scale type, padding) into a bitmap of the
		// view's size, and that bitmap fills the circle.
		if (content == null || content.getWidth() != width || content.getHeight() != height) {
			content = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		content.eraseColor(Color.TRANSPARENT);
		super.onDraw(new Canvas(content));
		imagePaint.setShader(new BitmapShader(content, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float cx = width / 2f;
		float cy = height / 2f;
		canvas.drawCircle(cx, cy, radius, imagePaint);

		ringPaint.setStrokeWidth(borderThickness);
		if (insideColor != 0) {
			ringPaint.setColor(insideColor);
			canvas.drawCircle(cx, cy, radius + borderThickness / 2f, ringPaint);
			radius += borderThickness;
		}
		if (outsideColor != 0) {
			ringPaint.setColor(outsideColor);
			canvas.drawCircle(cx, cy, radius + borderThickness / 2f, ringPaint);
		}
	}
}
