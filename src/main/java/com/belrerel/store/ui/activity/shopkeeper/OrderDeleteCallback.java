/*
 * Applies the reply to a request about one order row. On result code 1000 it removes the order at
 * the stored position from activity.orders, refreshes the adapter and shows a success toast. Code
 * 1007 shows the unauthorized_shops toast and any other code shows failure, both leaving the list
 * unchanged.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.GetTask;

class OrderDeleteCallback implements RequestCallback {

    final ShopkeeperMyOrderActivity activity;
    private final GetTask response;
    private final int position;

    OrderDeleteCallback(ShopkeeperMyOrderActivity activity, GetTask response, int position) {
        this.activity = activity;
        this.response = response;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            // position is used as-is, so it must still index the same order in activity.orders as
            // when the request was made.
            activity.orders.remove(position);
            activity.orderAdapter.notifyDataSetChanged();
            Toast.makeText(activity, activity.getResources().getString(R.string.the_success), Toast.LENGTH_SHORT).show();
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
