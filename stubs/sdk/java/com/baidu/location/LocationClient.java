package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK, which can't be had here: takes fixes from Android's own
 * location service (GPS when the option opens it, else the network provider) and passes them on
 * unconverted, in WGS-84 degrees rather than the Baidu coordinates the option asks for. When the
 * option asks for the address, Android's geocoder is asked for it first (on a worker thread).
 * Without the location permission no fix comes.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private final LocationListener relay = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			final BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
			if (option.scanSpan <= 0) {
				stop();
			}
			if (!option.needAddress) {
				deliver(fix);
				return;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
						if (found != null && !found.isEmpty()) {
							fix.city = found.get(0).getLocality();
							fix.district = found.get(0).getSubLocality();
							fix.street = found.get(0).getThoroughfare();
							fix.streetNumber = found.get(0).getSubThoroughfare();
						}
					} catch (Exception e) {
						// no geocoder service or no network: the address parts stay null
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							deliver(fix);
						}
					});
				}
			}).start();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Handler main = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	private void deliver(BDLocation fix) {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		try {
			manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, relay, Looper.getMainLooper());
		} catch (SecurityException e) {
			// no location permission
		} catch (IllegalArgumentException e) {
			// the device has no such provider
		}
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		manager.removeUpdates(relay);
	}
}
