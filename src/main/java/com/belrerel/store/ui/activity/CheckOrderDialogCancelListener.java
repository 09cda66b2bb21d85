/*
 * Closes the dialog and does nothing more, so the checkout screen and its order data stay as they
 * were.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class CheckOrderDialogCancelListener implements DialogInterface.OnClickListener {
	final MyCheckOrderActivity checkOrderActivity;
	
	CheckOrderDialogCancelListener(MyCheckOrderActivity checkOrderActivity) {
		this.checkOrderActivity = checkOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
