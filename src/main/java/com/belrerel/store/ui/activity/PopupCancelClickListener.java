package com.belrerel.store.ui.activity;

import android.view.View;

/**
 * Closes the account popup and stops its slide-in animation.
 */
class PopupCancelClickListener implements View.OnClickListener {

	final AccountManagementActivity activity;

	PopupCancelClickListener(AccountManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
