package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu Map SDK, which can't be had here: a marker the map holds. */
public class Marker {

	private final BaiduMap map;
	private final LatLng position;
	private final BitmapDescriptor icon;

	Marker(BaiduMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	/** Where the MapView last drew the marker, for taps. */
	final android.graphics.Rect drawn = new android.graphics.Rect();

	public void remove() {
		map.markers.remove(this);
		map.redraw();
	}
}
