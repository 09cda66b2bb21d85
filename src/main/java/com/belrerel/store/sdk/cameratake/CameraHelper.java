package com.belrerel.store.sdk.cameratake;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Tells whether the app still lacks runtime permissions.
 */
public class CameraHelper {

	private final Context context;

	public CameraHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * True when at least one of the permissions is not granted, so they must be asked for.
	 */
	public boolean lacksPermissions(String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
