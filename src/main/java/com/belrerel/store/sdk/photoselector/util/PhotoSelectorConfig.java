package com.belrerel.store.sdk.photoselector.util;

/**
 * Settings the screen that opens the picker sets before it does.
 */
public class PhotoSelectorConfig {

	/**
	 * How many photos the selection may hold. Each photo grid sets its own cap before it opens
	 * the album.
	 */
	public static int mode = 9;
}
