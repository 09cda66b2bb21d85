package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

/** Stand-in for the Baidu Map SDK, which can't be had here: makes marker pictures. */
public class BitmapDescriptorFactory {

	/** Decodes a drawable of the app; SDKInitializer.initialize must have run. */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId));
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}
}
