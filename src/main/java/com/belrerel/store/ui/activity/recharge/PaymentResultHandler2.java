/*
 * Receives the payment outcome posted as what 1 with a Map in obj, wraps it in PayResult and
 * branches on its result status. "9000" shows the success toast and closes the mobile recharge
 * screen. "8000" shows a pending-confirmation toast and keeps the screen open. Any other status,
 * null included, shows the payment failure toast.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrerel.store238.R;

import java.util.Map;

import app.pay.PayResult;

class PaymentResultHandler2 extends Handler {
    final RechargeMobilePhoneActivity activity;

    PaymentResultHandler2(RechargeMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String resultStatus;
        switch (msg.what) {
            case 1:// 支付返回
                // An obj that is not a Map throws ClassCastException here. Messages with any other
                // what value are ignored.
                PayResult payResult = new PayResult((Map) msg.obj);
                resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.order_submitted_successfully), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.payment_failure), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
