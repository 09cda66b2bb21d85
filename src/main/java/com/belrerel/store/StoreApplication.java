package com.belrerel.store;

import android.app.Application;
import android.content.Context;

/** The application: keeps its context for the helpers that have none of their own (prefs, install intent). */
public class StoreApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public static Context getContext() {
		return context;
	}

}
