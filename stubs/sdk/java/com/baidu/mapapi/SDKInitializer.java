package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu Map SDK, which can't be had here: initialising only keeps the
 * application context, which the other stand-ins use for resources and geocoding.
 */
public class SDKInitializer {

	private static Context context;

	public static void initialize(Context applicationContext) {
		context = applicationContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
