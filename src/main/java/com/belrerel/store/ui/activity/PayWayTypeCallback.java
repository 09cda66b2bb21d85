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
                if (payment_type.indexOf("4") != -1) {
                    activity.phoneBillLay.setVisibility(View.VISIBLE);
                } else {
                    activity.phoneBillLay.setVisibility(View.GONE);
                }

                if (payment_type.indexOf("3") != -1) {
                    activity.trafficLay.setVisibility(View.VISIBLE);
                } else {
                    activity.trafficLay.setVisibility(View.GONE);
                }

                if (activity.paymentType.equals("3")) {
                    activity.coinLay.setVisibility(View.GONE);
                } else {
                    if (payment_type.indexOf("2") != -1) {
                        activity.coinLay.setVisibility(View.VISIBLE);
                    } else {
                        activity.coinLay.setVisibility(View.GONE);
                    }
                }

                if (activity.paymentType.equals("2") || activity.paymentType.equals("3")) {
                    activity.utilityLay.setVisibility(View.GONE);
                    activity.lineLay.setVisibility(View.GONE);
                } else {
                    if (payment_type.indexOf("1") != -1) {
                        activity.utilityLay.setVisibility(View.VISIBLE);
                        activity.lineLay.setVisibility(View.VISIBLE);
                    } else {
                        activity.utilityLay.setVisibility(View.GONE);
                        activity.lineLay.setVisibility(View.GONE);
                    }
                }

            }
            return;

        }

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFailure() {

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
