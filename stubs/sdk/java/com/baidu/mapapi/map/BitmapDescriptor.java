package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Stand-in for the Baidu Map SDK, which can't be had here: the picture of a marker. */
public class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
