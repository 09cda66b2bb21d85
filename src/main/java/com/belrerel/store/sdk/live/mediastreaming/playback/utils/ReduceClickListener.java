/*
 * Lowers the number shown in countView by one on each tap and never goes below 0.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.View;
import android.widget.TextView;

import app.navigation.ViewUtils;

//decrease the settled quantity
class ReduceClickListener implements View.OnClickListener {
	final ShoppingPopupWindow popup;
	private final TextView countView;

	ReduceClickListener(ShoppingPopupWindow shoppingPopupWindow, TextView countView) {
		this.popup = shoppingPopupWindow;
		this.countView = countView;
	}

	@Override
	public void onClick(View v) {
		// Plays ViewUtils.bounceScale with factor 0.85 on the tapped button before the count
		// changes.
		ViewUtils.bounceScale(v, 0.85f);
		// Stops at 0; buying 0 items is refused by BuyNowClickListener.
		int countVal = (int) Float.parseFloat(countView.getText().toString());
		if (countVal > 0) {
			countVal = countVal - 1;
			// Written back as a plain integer string, such as "2".
			countView.setText(countVal + "");
		}
	}
}
