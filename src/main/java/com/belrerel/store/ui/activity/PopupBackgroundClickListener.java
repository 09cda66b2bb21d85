package com.belrerel.store.ui.activity;

import android.view.View;

/**
 * A tap on the dimmed area around the account popup closes it.
 */
class PopupBackgroundClickListener implements View.OnClickListener {

	final AccountManagementActivity activity;

	PopupBackgroundClickListener(AccountManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
