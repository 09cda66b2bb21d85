/*
 * Handles the family popup's cancel button: shrinks the button with a bounce, then posts message 1
 * to the activity handler 300 ms later.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;

import app.navigation.ViewUtils;

class CancelPopupListener implements View.OnClickListener {
	CancelPopupListener(RechargeWaterCostActivity activity) {
		this.activity = activity;
	}

	final RechargeWaterCostActivity activity;

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.9f);
		this.activity.handler.sendEmptyMessageDelayed(1, 300);
	}

}
