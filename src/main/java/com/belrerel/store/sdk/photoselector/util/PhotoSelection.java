package com.belrerel.store.sdk.photoselector.util;

import java.util.ArrayList;

/**
 * The selection shared by the picker screens and the screen that opened them. The opener fills
 * selectedPhotos with its grid's photos before it starts the album or the gallery, and reads it
 * back when it comes to the front again.
 */
public class PhotoSelection {

	public static ArrayList<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();

	/**
	 * The photos the gallery pages through.
	 */
	public static ArrayList<PhotoItem> previewPhotos = new ArrayList<PhotoItem>();

	/**
	 * How many of selectedPhotos the selector grid has counted so far.
	 */
	public static int progress = 0;

	/**
	 * Adds the photo while the selection is under PhotoSelectorConfig.mode. Returns false, and
	 * adds nothing, when it is full.
	 */
	public static boolean add(PhotoItem item) {
		if (selectedPhotos.size() >= PhotoSelectorConfig.mode) {
			return false;
		}
		selectedPhotos.add(item);
		return true;
	}
}
