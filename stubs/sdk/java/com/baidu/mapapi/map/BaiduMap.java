package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Map SDK, which can't be had here: no map tiles, but the map keeps its
 * status, markers, own position and info window, tells the status listener about each move, and
 * has its MapView draw the markers, the own position and the info window over a plain grid. A tap
 * on a drawn marker reaches the marker listener (see MapView). The getters below are the
 * stand-in's own, for reading what the map was given.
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
	OnMarkerClickListener markerListener;
	/** Redraws the MapView that shows this map. */
	Runnable changed;
	Projection projection;

	public Projection getProjection() {
		return projection;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		redraw();
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public MyLocationConfiguration getLocationConfiguration() {
		return myLocationConfiguration;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** The info window shown, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	void redraw() {
		if (changed != null) {
			changed.run();
		}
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
		redraw();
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
		redraw();
		return marker;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
		redraw();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		redraw();
	}

	public void clear() {
		markers.clear();
		infoWindow = null;
		redraw();
	}
}
