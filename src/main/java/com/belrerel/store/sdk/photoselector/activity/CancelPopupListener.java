/*
 * Click handler that closes the activity's popup window and stops any animation still running on
 * the popup layout.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.view.View;

class CancelPopupListener implements View.OnClickListener {

	final SelectorActivity activity;

	CancelPopupListener(SelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();
	}

}
