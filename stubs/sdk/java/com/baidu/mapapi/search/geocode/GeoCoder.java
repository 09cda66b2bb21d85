package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Baidu search SDK, which can't be had here: reverse geocodes with Android's own
 * Geocoder on one worker thread, in the order asked, and answers the listener on the main thread. When the device has no
 * geocoder or it finds nothing, the address names the point by its coordinates
 * ("22.54310 N, 114.05790 E").
 */
public class GeoCoder {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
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
		worker.execute(new Runnable() {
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
				if (address == null) {
					address = String.format(java.util.Locale.US, "%.5f %s, %.5f %s",
							Math.abs(option.location.latitude), option.location.latitude < 0 ? "S" : "N",
							Math.abs(option.location.longitude), option.location.longitude < 0 ? "W" : "E");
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
		});
		return true;
	}

	/** Drops the listener and stops the worker: no answer comes after this. */
	public void destroy() {
		listener = null;
		worker.shutdownNow();
	}
}
