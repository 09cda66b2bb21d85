/*
 * Dialog button handler that closes the dialog and then finishes the checkout activity, so the
 * user leaves the order screen.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class CheckOrderDialogExitListener implements DialogInterface.OnClickListener {
	final MyCheckOrderActivity checkOrderActivity;
	
	CheckOrderDialogExitListener(MyCheckOrderActivity checkOrderActivity) {
		this.checkOrderActivity = checkOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		checkOrderActivity.finish();
	}
}
