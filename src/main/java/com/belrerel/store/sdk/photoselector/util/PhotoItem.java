package com.belrerel.store.sdk.photoselector.util;

import android.graphics.Bitmap;

import com.belrerel.store.common.util.BitmapLoader;

/**
 * One picked photo: the path of its file, and the bitmap the grids show.
 */
public class PhotoItem {

	private String path;
	private Bitmap bitmap;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * A camera shot comes with its bitmap; a photo picked from the album is decoded from its path
	 * on first use.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && path != null) {
			bitmap = BitmapLoader.loadBitmap(path);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
