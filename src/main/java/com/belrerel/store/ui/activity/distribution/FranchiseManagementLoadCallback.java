/*
 * Fills FranchiseManagementActivity's name and address labels from the key-value result of a
 * MapTask request, and shows a failure toast when the request fails or returns nothing usable.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.MapTask;

class FranchiseManagementLoadCallback implements RequestCallback {
    private final MapTask response;
    final FranchiseManagementActivity activity;

    FranchiseManagementLoadCallback(FranchiseManagementActivity franchiseManagementActivity, MapTask task) {
        this.activity = franchiseManagementActivity;
        this.response = task;
    }

    @Override
    public void onSuccess() {
        // A code other than 1000, a null result or an empty map is handled like a failed request:
        // it only shows the failure toast and changes no label.
        if (this.response.resultCode != 1000 || this.response.result == null || this.response.result.size() == 0) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each label is set only when its key holds a non-empty value, and that value is prefixed
        // with a string resource. Otherwise the label keeps whatever text it already had, so one
        // missing key does not blank the other label.
        if (!(this.response.result.get("appname") == null || this.response.result.get("appname").equals(""))) {
            this.activity.nameText.setText(this.activity.getResources().getString(R.string.the_name) + this.response.result.get("appname"));
        }
        if (!(this.response.result.get("address") == null || this.response.result.get("address").equals(""))) {
            this.activity.addressText.setText(this.activity.getResources().getString(R.string.the_address) + this.response.result.get("address"));
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
