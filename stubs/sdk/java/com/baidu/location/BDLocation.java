package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK, which can't be had here: one fix. The address parts are
 * those Android's geocoder gives for the point when the option asks for the address, else null.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	String city;
	String district;
	String street;
	String streetNumber;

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
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
