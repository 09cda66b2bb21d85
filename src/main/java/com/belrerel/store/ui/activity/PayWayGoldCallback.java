/*
 * Reports the result of a gold payment request on PayWayActivity with a toast, then closes the
 * screen whether the request succeeded or failed.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.GetTask;

import callback.RequestCallback;

import com.belrerel.store238.R;

class PayWayGoldCallback implements RequestCallback {
    final PayWayActivity activity;
    private final GetTask response;

    PayWayGoldCallback(PayWayActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // Code 1000 shows the order_submitted_successfully string, 1003 shows the havenot_gold
        // string and any other code shows payment_failure; all three branches then reach finish.
        if (response.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.order_submitted_successfully), Toast.LENGTH_SHORT).show();

        } else if (response.resultCode == 1003) {
            Toast.makeText(activity, activity.getResources().getString(R.string.havenot_gold), Toast.LENGTH_SHORT).show();
        } else {
            // 支付失败处理
            Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();
        }

        activity.finish();
    }

    @Override
    public void onFailure() {

        // 支付失败处理
        Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();

        activity.finish();

    }
}
