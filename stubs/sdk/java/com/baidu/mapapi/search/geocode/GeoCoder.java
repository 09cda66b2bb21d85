package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK, which can't be had here: reverse geocodes with Android's own
 * Geocoder on a worker thread and answers the listener on the main thread. The address is null
 * when the device has no geocoder or finds nothing.
 */
public class GeoCoder {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (option.location == null || SDKInitializer.getContext() == null) {
			return false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String address = null;
				try {
					List<Address> found = new Geocoder(SDKInitializer.getContext()).getFromLocation(
							option.location.latitude, option.location.longitude, 1);
					if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
						address = found.get(0).getAddressLine(0);
					}
				} catch (Exception e) {
					// no geocoder service or no network: the address stays null
				}
				final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onGetReverseGeoCodeResult(result);
						}
					}
				});
			}
		}).start();
		return true;
	}
}
