/*
 * Keeps one address row's fields from construction and, on a tap, gives the icon a bounce, copies
 * the fields into an Intent for AddressEditActivity and starts it from the adapter's activity;
 * AddressEditTextListener reuses all of this for the row's text.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;

/**
 * The edit icon of an address row: opens AddressEditActivity in modify mode (from "1") with the row's
 * fields, the area codes as ints.
 */
class AddressEditIconListener implements View.OnClickListener {

    final AddressActivity.AddressAdapter adapter;

    private final String aid;
    private final String name;
    private final String phone;
    private final String address;
    private final int province;
    private final int city;
    private final int district;
    private final String isdefault;

    AddressEditIconListener(AddressActivity.AddressAdapter adapter, String aid, String name, String phone,
            String address, int province, int city, int district, String isdefault) {
        this.adapter = adapter;
        this.aid = aid;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.isdefault = isdefault;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        Intent intent = new Intent(adapter.activity, AddressEditActivity.class);
        intent.putExtra("from", "1");
        intent.putExtra("aid", aid);
        // The name goes under the key "uname", not "name".
        intent.putExtra("uname", name);
        intent.putExtra("phone", phone);
        intent.putExtra("address", address);
        // The area codes go in as int extras, so the receiver must read them with getIntExtra;
        // getStringExtra would give null.
        intent.putExtra("province", province);
        intent.putExtra("city", city);
        intent.putExtra("district", district);
        // isdefault stays a String here, unlike the int area codes.
        intent.putExtra("isdefault", isdefault);
        adapter.activity.startActivity(intent);
    }
}
