package com.belrerel.store.sdk.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Small checks around the push messages. */
public class JPushUtil {

	/** whether the device has a network connection */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** whether a message's extras (a JSON object as text) hold nothing */
	public static boolean isEmptyExtras(String extras) {
		return extras == null || extras.trim().length() == 0 || extras.trim().equals("{}");
	}

}
