package com.belrerel.store.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes picture files, scaled down so that a full camera photo fits in memory. */
public class BitmapLoader {

	/** The longest side a loaded bitmap may have, in pixels. */
	static final int MAX_SIDE = 1000;

	/**
	 * Decodes the file at path, halving its size until neither side is over MAX_SIDE. Returns null
	 * when the file is missing or not a picture.
	 */
	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = scaledOptions(path);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Options that decode a stream of the picture at path scaled down as loadBitmap does, so that
	 * several camera photos fit in memory together.
	 */
	public static BitmapFactory.Options scaledOptions(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		return options;
	}

	/** The power of two that brings width and height down to MAX_SIDE or less. */
	static int sampleSize(int width, int height) {
		int sample = 1;
		while (Math.max(width, height) / sample > MAX_SIDE) {
			sample *= 2;
		}
		return sample;
	}
}
