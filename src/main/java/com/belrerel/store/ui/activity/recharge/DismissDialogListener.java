/*
 * Dialog button listener that only dismisses the dialog, so RechargeFlowActivity stays open behind
 * it.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(RechargeFlowActivity activity) {
		this.activity = activity;
	}

	final RechargeFlowActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
