package com.belrerel.store.common.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import callback.RequestCallback;

/**
 * The check run first on the welcome thread, before the start-up requests: whether the device has a
 * network connection. The answer goes to the callback on the UI thread, onSuccess when connected and
 * onFailure when not.
 */
public class StartupChecker {

	public void check(Activity activity, final RequestCallback callback) {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		final boolean connected = network != null && network.isConnected();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					callback.onSuccess();
				} else {
					callback.onFailure();
				}
			}
		});
	}

}
