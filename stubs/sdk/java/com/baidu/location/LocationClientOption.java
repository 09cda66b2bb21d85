package com.baidu.location;

/** Stand-in for the Baidu location SDK, which can't be had here: how fixes are asked for. */
public class LocationClientOption {

	boolean openGps;
	String coorType;
	int scanSpan;
	boolean needAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Time between fixes in ms; 0 asks for one fix only. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
