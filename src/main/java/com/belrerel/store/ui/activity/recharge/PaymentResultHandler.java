/*
 * Handles payment result messages for RechargeFlowActivity. Only what 1 is acted on. Its obj must
 * be a map of result fields, which is wrapped in PayResult. The status then chooses one of three
 * toasts: success, which also finishes the activity, pending, or failure.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.pay.PayResult;
import com.belrerel.store238.R;

import java.util.Map;

class PaymentResultHandler extends Handler {
	PaymentResultHandler(RechargeFlowActivity activity) {
		this.activity = activity;
	}

	final RechargeFlowActivity activity;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 支付
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(
						activity,
						activity.getResources().getString(
								R.string.order_submitted_successfully),
						Toast.LENGTH_SHORT).show();
				// Only the success status closes the screen; pending and failed results leave it
				// open.
				activity.finish();
			} else {
				// "8000"代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 其他值视为支付失败
					Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.payment_failure),
							Toast.LENGTH_SHORT).show();

				}
			}
			break;
		default:
			break;
		}
	}

}
