/*
 * Checks that StartupChecker.check calls onSuccess when the device has an active connected network
 * and onFailure when it has none, and that it calls nothing else.
 */
package com.belrerel.store.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import callback.RequestCallback;

@RunWith(RobolectricTestRunner.class)
public class StartupCheckerTest {

	/**
	 * Builds a new activity each time and sets the active network on the shadowed connectivity
	 * service: either a connected Wi-Fi network or none at all. The main looper is idled so that a
	 * posted callback runs. The callbacks' names are returned in call order, so a double call
	 * would show up as a longer text.
	 */
	private String answer(boolean connected) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(connected
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
		final StringBuilder calls = new StringBuilder();
		new StartupChecker().check(activity, new RequestCallback() {
			@Override
			public void onSuccess() {
				calls.append("success");
			}

			@Override
			public void onFailure() {
				calls.append("failure");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return calls.toString();
	}

	@Test
	public void aConnectedDeviceGetsSuccessAndADeviceWithoutNetworkFailure() {
		assertEquals("success", answer(true));
		assertEquals("failure", answer(false));
	}

}
