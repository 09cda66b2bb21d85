/*
 * Dialog button listener that dismisses the dialog and then finishes RechargeFlowActivity, which
 * closes the whole screen.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	FinishDialogListener(RechargeFlowActivity activity) {
		this.activity = activity;
	}

	final RechargeFlowActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		this.activity.finish();
	}

}
