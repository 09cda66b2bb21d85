package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu Map SDK, which can't be had here: where a point is on the MapView. */
public class Projection {

	private final MapView view;

	Projection(MapView view) {
		this.view = view;
	}

	/** The view pixel of the point, or null while the map has nothing to centre on. */
	public Point toScreenLocation(LatLng point) {
		float[] at = view.toScreen(point);
		return at == null ? null : new Point(Math.round(at[0]), Math.round(at[1]));
	}
}
