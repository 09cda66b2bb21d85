/*
 * Sets which payment rows PayWayActivity shows from the paytype string in a successful reply.
 * WeChat follows the digit "4" and Alipay the digit "3". Small change follows "2" unless the
 * activity's from is "3", and cash on delivery with lineView follows "1" unless from is "2" or
 * "3". Any other code or an empty result gives a failure toast.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import app.net.MapTask;

import callback.RequestCallback;

import com.belrerel.store238.R;

class PayWayTypeCallback implements RequestCallback {
    final PayWayActivity activity;
    private final MapTask response;

    PayWayTypeCallback(PayWayActivity activity, MapTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if ((response.resultCode == 1000) && (response.result != null) && (response.result.size() != 0)) {
            if ((response.result.get("paytype") != null) && (!response.result.get("paytype").equals(""))) {

                String payment_type = response.result.get("paytype").toString();
                // Matching is by substring, so paytype "34" shows both WeChat and Alipay, and a
                // paytype without "4" hides the WeChat row even if it was visible.
                if (payment_type.indexOf("4") != -1) {
                    activity.wechatLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.wechatLayout.setVisibility(View.GONE);
                }

                if (payment_type.indexOf("3") != -1) {
                    activity.alipayLayout.setVisibility(View.VISIBLE);
                } else {
                    activity.alipayLayout.setVisibility(View.GONE);
                }

                // from "3" always hides small change, even when the server offers "2".
                if (activity.from.equals("3")) {
                    activity.smallChangeLayout.setVisibility(View.GONE);
                } else {
                    if (payment_type.indexOf("2") != -1) {
                        activity.smallChangeLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.smallChangeLayout.setVisibility(View.GONE);
                    }
                }

                // from "2" or "3" hides cash on delivery and lineView regardless of paytype, so
                // the divider never shows without its row.
                if (activity.from.equals("2") || activity.from.equals("3")) {
                    activity.cashOnDeliveryLayout.setVisibility(View.GONE);
                    activity.lineView.setVisibility(View.GONE);
                } else {
                    if (payment_type.indexOf("1") != -1) {
                        activity.cashOnDeliveryLayout.setVisibility(View.VISIBLE);
                        activity.lineView.setVisibility(View.VISIBLE);
                    } else {
                        activity.cashOnDeliveryLayout.setVisibility(View.GONE);
                        activity.lineView.setVisibility(View.GONE);
                    }
                }

            }
            // An accepted reply that lacks paytype returns without a toast and leaves every row
            // unchanged.
            return;

        }

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFailure() {

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
