/*
 * Turns the address-list reply into the list screen. On code 1000 it shows the list, rebuilds the
 * shared default-address flags and installs a fresh adapter over the results. Otherwise it swaps
 * in the no-data layout. The flags in AppState.defaultAddressFlags are keyed by the same row
 * positions the new adapter receives, and are filled before the adapter is set.
 */
package com.belrerel.store.ui.activity;

import android.view.View;

import app.net.ListTask;
import app.shop.AppState;
import callback.RequestCallback;

class AddressLoadCallback implements RequestCallback {
    final AddressActivity activity;
    private final ListTask response;

    AddressLoadCallback(AddressActivity activity, ListTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            activity.noDataLayout.setVisibility(View.GONE);
            activity.addressList.setVisibility(View.VISIBLE);
            // Old flags are cleared so rows from an earlier, longer list leave no stale entries; a
            // null map is not created here.
            if (AppState.defaultAddressFlags != null) {
                AppState.defaultAddressFlags.clear();
            }
            if (response.results != null) {
                for (int i = 0; i < response.results.size(); i++) {
                    // Flags are keyed by position as a string: three rows where only the second
                    // has isdefault "1" give {"0":false,"1":true,"2":false}.
                    if (response.results.get(i).get("isdefault") != null && response.results.get(i).get("isdefault").equals("1")) {
                        AppState.defaultAddressFlags.put(String.valueOf(i), true);
                    } else {
                        AppState.defaultAddressFlags.put(String.valueOf(i), false);
                    }
                }
            }
            activity.adapter = activity.new AddressAdapter(activity, response.results);
            activity.addressList.setAdapter(activity.adapter);
        } else {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.addressList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure() {
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.addressList.setVisibility(View.GONE);
    }
}
