/*
 * Applies the reply to an action on the order detail screen. On result code 1000 it shows a
 * success toast and closes the activity with finish(). Code 1007 shows the unauthorized_shops
 * toast, and other codes or a request failure show the failure toast, in each case leaving the
 * screen open.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.GetTask;

class OrderDetailFinishCallback implements RequestCallback {

    final ShopkeeperMyOrderDetailActivity activity;
    private final GetTask response;

    OrderDetailFinishCallback(ShopkeeperMyOrderDetailActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.the_success), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (response.resultCode == 1007) {
            Toast.makeText(activity, activity.getResources().getString(R.string.unauthorized_shops), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
