/*
 * One private SharedPreferences file, "store238", shared by the whole app through a single
 * instance that getInstance builds lazily from StoreApplication's context, so
 * StoreApplication.onCreate must have run first.
 */
package com.belrerel.store.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrerel.store.StoreApplication;

/** The app's preferences, one file for the whole app. */
public class PrefsManager {

	private static PrefsManager instance;

	private final Context context;
	private final SharedPreferences preferences;

	private PrefsManager(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("store238", Context.MODE_PRIVATE);
	}

	public static synchronized PrefsManager getInstance() {
		// Rebuilt whenever the application context differs from the one the instance was built
		// from.
		if (instance == null || instance.context != StoreApplication.getContext()) {
			instance = new PrefsManager(StoreApplication.getContext());
		}
		return instance;
	}

	public SharedPreferences getPreferences() {
		return preferences;
	}

	public SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}

}
