package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK, which can't be had here: no map tiles are drawn. The view holds
 * the BaiduMap that keeps the map's state and draws, over a plain grid, what the map was given:
 * the markers, the own position and the info window, placed by Web-Mercator projection around the
 * map's centre at its zoom (with no centre yet, around the first marker). A tap on the info window
 * clicks its view; a tap on a marker goes to the map's marker listener.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect infoWindowDrawn = new Rect();

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		map.projection = new Projection(this);
		map.changed = new Runnable() {
			@Override
			public void run() {
				postInvalidate();
			}
		};
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
		map.changed = null;
	}

	/** World pixel of a point at the zoom: x and y of a 256 * 2^zoom square. */
	private static double[] project(LatLng point, float zoom) {
		double scale = 256 * Math.pow(2, zoom);
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, point.latitude))));
		return new double[] { (point.longitude + 180) / 360 * scale,
				(0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale };
	}

	/** Where the point is on the view, or null when the map has nothing to centre on. */
	float[] toScreen(LatLng point) {
		MapStatus status = map.getMapStatus();
		LatLng centre = status.target;
		if (centre == null && !map.markers.isEmpty()) {
			centre = map.markers.get(0).getPosition();
		}
		if (centre == null || point == null) {
			return null;
		}
		double[] p = project(point, status.zoom);
		double[] c = project(centre, status.zoom);
		return new float[] { (float) (getWidth() / 2.0 + p[0] - c[0]), (float) (getHeight() / 2.0 + p[1] - c[1]) };
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffe9efe6);
		paint.setColor(0xffd0d8cc);
		paint.setStrokeWidth(1);
		for (int x = 0; x < getWidth(); x += 64) {
			canvas.drawLine(x, 0, x, getHeight(), paint);
		}
		for (int y = 0; y < getHeight(); y += 64) {
			canvas.drawLine(0, y, getWidth(), y, paint);
		}
		for (Marker marker : map.markers) {
			float[] at = toScreen(marker.getPosition());
			Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
			if (at == null || icon == null) {
				marker.drawn.setEmpty();
				continue;
			}
			// anchored at the middle of its bottom edge, as Baidu anchors markers by default
			int left = Math.round(at[0] - icon.getWidth() / 2f);
			int top = Math.round(at[1] - icon.getHeight());
			marker.drawn.set(left, top, left + icon.getWidth(), top + icon.getHeight());
			canvas.drawBitmap(icon, left, top, null);
		}
		MyLocationData own = map.getLocationData();
		if (own != null) {
			float[] at = toScreen(new LatLng(own.latitude, own.longitude));
			MyLocationConfiguration conf = map.getLocationConfiguration();
			Bitmap icon = conf == null || conf.customMarker == null ? null : conf.customMarker.getBitmap();
			if (at != null && icon != null) {
				canvas.drawBitmap(icon, at[0] - icon.getWidth() / 2f, at[1] - icon.getHeight() / 2f, null);
			} else if (at != null) {
				paint.setColor(0xff1e88e5);
				canvas.drawCircle(at[0], at[1], 10, paint);
			}
		}
		InfoWindow window = map.getInfoWindow();
		infoWindowDrawn.setEmpty();
		if (window != null && window.getView() != null) {
			float[] at = toScreen(window.getPosition());
			View view = window.getView();
			if (at != null) {
				int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				view.measure(unspecified, unspecified);
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
				int left = Math.round(at[0] - view.getMeasuredWidth() / 2f);
				int top = Math.round(at[1] - view.getMeasuredHeight() + window.getYOffset());
				infoWindowDrawn.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
				canvas.save();
				canvas.translate(left, top);
				view.draw(canvas);
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return true;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		InfoWindow window = map.getInfoWindow();
		if (window != null && infoWindowDrawn.contains(x, y)) {
			window.getView().performClick();
			return true;
		}
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			if (marker.drawn.contains(x, y)) {
				if (map.markerListener != null) {
					map.markerListener.onMarkerClick(marker);
				}
				return true;
			}
		}
		return true;
	}
}
