package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which can't be had here: one fix. The address parts are
 * null, since the stand-in looks no address up.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getStreetNumber() {
		return null;
	}
}
