package com.belrerel.store.ui.activity;

import android.view.View;

import data.ResultMap;
import navigation.ClickAnimator;
import shop.AppConstants;

class AddressSaveListener implements View.OnClickListener {

    final AddressActivity.AddressAdapter adapter;

    private final String aid;
    private final String name;
    private final String phone;
    private final String address;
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
        ClickAnimator.bounceScale(v, 0.98f);
        AppConstants.pendingItem = new ResultMap<>();
        AppConstants.pendingItem.put("aid", aid);
        AppConstants.pendingItem.put("uname", name);
        AppConstants.pendingItem.put("phone", phone);
        AppConstants.pendingItem.put("address", address);
        AppConstants.pendingItem.put("province", province);
        AppConstants.pendingItem.put("city", city);
        AppConstants.pendingItem.put("district", district);
        adapter.activity.finish();
    }
}
