package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK, which can't be had here: nothing is drawn, but the map keeps
 * its status, markers, own position and info window, and tells the status listener about each
 * move. With no map drawn, no marker tap reaches the marker listener.
 */
public class BaiduMap {

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus mapStatus = new MapStatus.Builder().build();
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private InfoWindow infoWindow;
	private OnMapStatusChangeListener statusListener;
	private OnMarkerClickListener markerListener;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/** Moves at once; the status listener hears the start, the change and the finish. */
	public void animateMapStatus(MapStatusUpdate update) {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(mapStatus);
		}
		mapStatus = update.status;
		if (statusListener != null) {
			statusListener.onMapStatusChange(mapStatus);
			statusListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
	}
}
