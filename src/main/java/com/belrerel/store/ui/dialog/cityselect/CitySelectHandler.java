package com.belrerel.store.ui.dialog.cityselect;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Puts a list posted by CityDataProvider into the popup: cityList and the adapter get the same
 * items in the same order.
 */
class CitySelectHandler extends Handler {

    final CitySelectPopup popup;

    CitySelectHandler(CitySelectPopup p) {
        popup = p;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        popup.cityList = (ArrayList<CityItem>) msg.obj;
        popup.adapter.clear();
        popup.adapter.addAll(popup.cityList);
        popup.adapter.refresh();
    }
}
