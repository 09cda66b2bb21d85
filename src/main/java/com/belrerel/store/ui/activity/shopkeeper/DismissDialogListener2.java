/*
 * Dialog button listener that only dismisses the dialog it was clicked in, ignoring which button
 * was pressed and the held activity.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final VerificationBankCardActivity activity;

	DismissDialogListener2(VerificationBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
