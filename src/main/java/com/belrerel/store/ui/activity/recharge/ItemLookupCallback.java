/*
 * Fills in the payment unit for RechargeWaterCostActivity from a lookup result. It copies itemId
 * and itemName into the activity, where the next-step button reads them, then shows the name. A
 * failed request, or a missing value, shows a retry message instead.
 */
package com.belrerel.store.ui.activity.recharge;

import app.net.MapTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class ItemLookupCallback implements RequestCallback {
	ItemLookupCallback(RechargeWaterCostActivity activity, MapTask mapTask) {
		this.activity = activity;
		this.mapTask = mapTask;
	}

	final RechargeWaterCostActivity activity;

	private final MapTask mapTask;

	@Override
	public void onFailure() {
		this.activity.paymentUnitView.setText(this.activity.getResources()
				.getString(R.string.try_again_later2));
	}

	@Override
	public void onSuccess() {
		if (this.mapTask.resultCode == 1000
				&& this.mapTask.result != null
				&& this.mapTask.result.size() != 0) {
			// A missing or empty key leaves the activity's previous value in place, so a value
			// from an earlier resume can still pass the check below.
			if (this.mapTask.result.get("itemId") != null
					&& !this.mapTask.result.get("itemId")
							.equals("")) {
				this.activity.itemId = this.mapTask.result.get(
						"itemId").toString();
			}
			if (this.mapTask.result.get("itemName") != null
					&& !this.mapTask.result.get("itemName")
							.equals("")) {
				this.activity.itemName = this.mapTask.result
						.get("itemName").toString();
			}
			if (this.activity.itemId != null
					&& !this.activity.itemId.equals("")
					&& this.activity.itemName != null
					&& !this.activity.itemName
							.equals("")) {
				this.activity.paymentUnitView
						.setText(this.activity.itemName);
			} else {
				this.activity.paymentUnitView
						.setText(this.activity.getResources()
								.getString(R.string.try_again_later2));
			}
		} else {
			this.activity.paymentUnitView.setText(this.activity.getResources()
					.getString(R.string.try_again_later2));

		}
	}

}
