/*
 * Handles the server reply to a goods delete request for one list row. Result code 1000 removes
 * that row from the activity's list and refreshes the adapter, and 1007 shows the
 * unauthorized-shop message. Any other code, or a failed request, shows the generic failure toast.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.GetTask;

class GoodsDeleteCallback implements RequestCallback {
    final ShopkeeperGoodsListActivity activity;
    private final GetTask task;
    /**
     * Index captured when the request was made. It must still point at the same row in dataList
     * when the reply arrives, or a different row is removed.
     */
    private final int position;

    GoodsDeleteCallback(ShopkeeperGoodsListActivity activity, GetTask task, int position) {
        this.activity = activity;
        this.task = task;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000) {
            String text;
            activity.dataList.remove(position);
            activity.adapter.notifyDataSetChanged();
            text = activity.getResources().getString(R.string.the_success);
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        } else if (task.resultCode == 1007) {
            String text = activity.getResources().getString(R.string.unauthorized_shops);
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        } else {
            String text = activity.getResources().getString(R.string.failure);
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {

        String text = activity.getResources().getString(R.string.failure);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
