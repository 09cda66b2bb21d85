/*
 * Receives a chosen City on the main thread, sent as message what 1 with a parcelable under
 * "city". It copies the City's province and city names into the activity's fields and shows the
 * province, city and district names joined together in the select view.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belrerel.store.ui.dialog.cityselect.City;

class HydropowerCityHandler extends Handler {

	final RechargeHydropowerActivity activity;

	HydropowerCityHandler(RechargeHydropowerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Any exception is printed and then swallowed. For example, a missing "city" entry leaves
		// activity.city null, and the next call throws.
		try {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				activity.city = (City) bundle.getParcelable("city");
				activity.province = activity.city.getProvinceName();
				activity.cityName = activity.city.getCityName();

				activity.selectView.setText(activity.city.getProvinceName() +
						activity.city.getCityName() +
						activity.city.getDistrictName());
				activity.selectView.setTextColor(-13421773);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
