/*
 * Closes the family popup when its outer area is tapped, and clears the slide-in animation that
 * was started on the popup's content layout.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
	DismissPopupListener(RechargeWaterCostActivity activity) {
		this.activity = activity;
	}

	final RechargeWaterCostActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.familyPopup.dismiss();
		this.activity.popupLayout.clearAnimation();
	}

}
