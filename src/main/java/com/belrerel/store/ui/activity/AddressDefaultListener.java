/*
 * Keeps one address row's id, contact fields and area codes, fixed when the listener is made, and
 * on a click hands them unchanged to the owning screen's saveAddress through the adapter's
 * activity.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

/**
 * The "default" check box of an address row: sends the row's address again as the default one.
 */
class AddressDefaultListener implements View.OnClickListener {

    final AddressActivity.AddressAdapter adapter;

    private final String aid;
    private final String name;
    private final String phone;
    private final String address;
    private final int province;
    private final int city;
    private final int district;

    AddressDefaultListener(AddressActivity.AddressAdapter adapter, String aid, String name, String phone,
                           String address, int province, int city, int district) {
        this.adapter = adapter;
        this.aid = aid;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    public void onClick(View v) {
        // The first argument is the same for every row; only the captured values differ from one
        // row to another.
        adapter.activity.saveAddress("", aid, name, phone, address, province, city, district);
    }
}
