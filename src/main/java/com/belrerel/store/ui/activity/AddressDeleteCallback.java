/*
 * Reacts to a delete-address request. Code 1000 reloads the address list and shows a success
 * toast. Any other code, or a failed request, only shows a failure toast and leaves the current
 * rows as they are.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store238.R;

import app.net.GetTask;
import callback.RequestCallback;

class AddressDeleteCallback implements RequestCallback {
    final AddressActivity activity;
    private final GetTask request;

    AddressDeleteCallback(AddressActivity activity, GetTask request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        if (request.resultCode == 1000) {
            // The list is reloaded only on success, so on any failure the rows already shown stay
            // put.
            activity.loadAddressList(null);
            Toast.makeText(activity, activity.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
    }
}
