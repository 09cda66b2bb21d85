/*
 * Dialog button handler for the checkout screen that only dismisses the dialog, with no change to
 * the order or navigation.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class CheckOrderDialogDismissListener implements DialogInterface.OnClickListener {
	final MyCheckOrderActivity checkOrderActivity;
	
	CheckOrderDialogDismissListener(MyCheckOrderActivity checkOrderActivity) {
		this.checkOrderActivity = checkOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
