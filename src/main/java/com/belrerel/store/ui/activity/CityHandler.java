package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store.ui.dialog.cityselect.City;

/**
 * Takes the area picked in CitySelectPopup (what=1, the City under "city") into the address
 * form: the codes that are sent on save and the names that are shown. what=2 (closed) changes
 * nothing.
 */
class CityHandler extends Handler {

    final AddressEditActivity activity;

    CityHandler(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            City city = msg.getData().getParcelable("city");
            activity.cityData = city;
            activity.provinceId = Integer.parseInt(city.getProvinceCode());
            activity.cityId = Integer.parseInt(city.getCityCode());
            activity.districtId = Integer.parseInt(city.getDistrictCode());
            activity.selectView.setText(city.getProvinceName() + city.getCityName() + city.getDistrictName());
        }
    }
}
