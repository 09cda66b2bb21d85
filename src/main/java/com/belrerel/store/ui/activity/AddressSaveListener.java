/*
 * Click handler that picks an address. It copies the row's fields, captured at construction, into
 * a new AppState.orderAddress map and then closes the address screen, leaving the choice in shared
 * state for later screens. Each click replaces the whole map, so no field from an earlier choice
 * survives.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.shop.AppState;

class AddressSaveListener implements View.OnClickListener {

    final AddressActivity.AddressAdapter adapter;

    private final String aid;
    private final String name;
    private final String phone;
    private final String address;
    /**
     * The region codes go into the map as boxed integers, while aid, name, phone and address go in
     * as strings.
     */
    private final int province;
    private final int city;
    private final int district;

    AddressSaveListener(AddressActivity.AddressAdapter adapter,
                        String aid,
                        String name,
                        String phone,
                        String address,
                        int province,
                        int city,
                        int district) {
        this.adapter = adapter;
        this.aid = aid;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.98f);
        AppState.orderAddress = new DataMap<>();
        AppState.orderAddress.put("aid", aid);
        AppState.orderAddress.put("uname", name);
        AppState.orderAddress.put("phone", phone);
        AppState.orderAddress.put("address", address);
        AppState.orderAddress.put("province", province);
        AppState.orderAddress.put("city", city);
        AppState.orderAddress.put("district", district);
        adapter.activity.finish();
    }
}
