/*
 * Reports the outcome of an order request sent from MyOrderDetailActivity. A result code of 1000
 * shows a success toast and closes the activity. Any other code, or a failed request, shows a
 * failure toast and leaves the screen open.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.GetTask;

class MyOrderActionCallback implements RequestCallback {
    final MyOrderDetailActivity activity;
    private final GetTask result;

    MyOrderActionCallback(MyOrderDetailActivity activity, GetTask result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSuccess() {
        if (result.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.the_success), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
