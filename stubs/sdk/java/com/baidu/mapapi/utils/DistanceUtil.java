package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK, which can't be had here: measures the great-circle distance
 * between two points, in metres.
 */
public class DistanceUtil {

	private static final double EARTH_RADIUS_M = 6371000.0;

	/** The distance in metres, or -1 when a point is missing. */
	public static double getDistance(LatLng from, LatLng to) {
		if (from == null || to == null) {
			return -1;
		}
		double lat1 = Math.toRadians(from.latitude);
		double lat2 = Math.toRadians(to.latitude);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(to.longitude - from.longitude);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
	}
}
