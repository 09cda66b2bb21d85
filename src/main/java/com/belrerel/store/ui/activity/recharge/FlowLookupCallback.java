/*
 * Receives the result of a phone number lookup and writes it back into RechargeFlowActivity's
 * shared fields. On success it reads province, city and operator from the result map, picks the
 * first package price from the operator and shows the number with its region. On any failure it
 * turns the flow choice off and shows a retry message in red. KeyboardLayoutListener reads the
 * flowEnabled and isLoading values set here when the keyboard closes.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;

import app.net.MapTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class FlowLookupCallback implements RequestCallback {

	FlowLookupCallback(RechargeFlowActivity activity,
			MapTask mapTask, String phone) {
		this.activity = activity;
		this.mapTask = mapTask;
		this.phoneNumber = phone;
	}

	final RechargeFlowActivity activity;

	private final MapTask mapTask;
	private final String phoneNumber;

	/**
	 * A failed request clears both flags, so the keyboard listener will not turn the selection
	 * back on.
	 */
	@Override
	public void onFailure() {
		this.activity.flowEnabled = false;
		this.activity.isLoading = false;
		this.activity.updateFlowSelection(0, 0);
		
		this.activity.attributionView
				.setVisibility(View.VISIBLE);
		this.activity.attributionView.setText(this.activity
				.getResources().getString(
						R.string.try_again_later));
		this.activity.attributionView
				.setTextColor(0xfff82552);
	}

	@Override
	public void onSuccess() {
		this.activity.attributionView
				.setVisibility(View.VISIBLE);
		// Only result code 1000 with a non-empty map counts as success; anything else gets the
		// same red retry message as onFailure.
		if (this.mapTask.resultCode == 1000
				&& this.mapTask.result != null
				&& this.mapTask.result.size() != 0) {
			// Each field stays an empty string when its key is absent or empty, so it simply drops
			// out of the joined text below.
			String province = "";
			if (this.mapTask.result.get("province") != null
					&& !this.mapTask.result
							.get("province").equals("")) {
				province = this.mapTask.result.get("province")
						.toString();
			}
			String city = "";
			if (this.mapTask.result.get("city") != null
					&& !this.mapTask.result.get("city")
							.equals("")) {
				city = this.mapTask.result.get("city")
						.toString();
			}
			String operator = "";
			if (this.mapTask.result.get("operator") != null
					&& !this.mapTask.result
							.get("operator").equals("")) {
				operator = this.mapTask.result.get(
						"operator").toString();
			}
			// One operator literal gets amount 4 and the yuan4 label; every other value, including
			// an empty operator, gets 5.
			if (operator.equals("联通")) {
				this.activity.amount1 = 4;
				this.activity.priceText1
						.setText(this.activity.getResources()
								.getString(R.string.yuan4));
			} else {
				this.activity.amount1 = 5;
				this.activity.priceText1
						.setText(this.activity.getResources()
								.getString(R.string.yuan5));
			}
			this.activity.flowEnabled = true;
			// isLoading set true marks a successful lookup, which the keyboard listener uses to
			// restore selection 1.
			this.activity.isLoading = true;
			this.activity.updateFlowSelection(0, 1);
			if (this.phoneNumber != null
					&& !this.phoneNumber.equals("")) {
				this.activity.attributionView
						.setText(this.phoneNumber
								+ "("
								+ province
								+ city
								+ operator
								+ ")");

			} else {
				this.activity.attributionView.setText(province
						+ city + operator);
			}
			this.activity.attributionView
					.setTextColor(0xff777777);
		} else {
			this.activity.flowEnabled = false;
			this.activity.isLoading = false;
			this.activity.updateFlowSelection(0, 0);
			
			this.activity.attributionView
					.setText(this.activity.getResources()
							.getString(R.string.try_again_later));
			this.activity.attributionView
					.setTextColor(0xfff82552);
		}
	}

}
