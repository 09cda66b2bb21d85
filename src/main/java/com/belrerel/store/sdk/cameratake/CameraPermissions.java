package com.belrerel.store.sdk.cameratake;

import android.Manifest;
import android.os.Environment;

import java.io.File;

/**
 * What taking a photo needs: the permissions, and a file for the camera to write the shot to.
 */
public class CameraPermissions {

	/**
	 * The camera, and storage for the shot.
	 */
	public static final String[] PERMISSIONS = new String[] {
			Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	/**
	 * A new path for a shot: a .jpg named after the current time, in the camera folder of the
	 * external storage. The FileProvider's paths must cover that folder.
	 */
	public static String generatePhotoPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
		return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
	}

	/**
	 * The file at path, its folder created if missing.
	 */
	public File createFile(String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		return file;
	}
}
