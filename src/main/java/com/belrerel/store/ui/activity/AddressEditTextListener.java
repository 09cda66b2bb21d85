package com.belrerel.store.ui.activity;

/**
 * The edit text of an address row: opens AddressEditActivity in modify mode (from "1") with the row's
 * fields, the area codes as ints, as the edit icon does.
 */
class AddressEditTextListener extends AddressEditIconListener {

    AddressEditTextListener(AddressActivity.AddressAdapter adapter, String aid, String name, String phone,
            String address, int province, int city, int district, String isdefault) {
        super(adapter, aid, name, phone, address, province, city, district, isdefault);
    }
}
