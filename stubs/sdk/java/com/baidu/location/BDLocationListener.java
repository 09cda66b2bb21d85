package com.baidu.location;

/** Stand-in for the Baidu location SDK, which can't be had here: receives fixes. */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
