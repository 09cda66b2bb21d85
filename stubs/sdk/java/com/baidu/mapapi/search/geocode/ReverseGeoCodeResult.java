package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu search SDK, which can't be had here: the address found for a point. */
public class ReverseGeoCodeResult {

	private final LatLng location;
	private final String address;

	ReverseGeoCodeResult(LatLng location, String address) {
		this.location = location;
		this.address = address;
	}

	public LatLng getLocation() {
		return location;
	}

	/** The address found, or the point's coordinates when none was found. */
	public String getAddress() {
		return address;
	}
}
