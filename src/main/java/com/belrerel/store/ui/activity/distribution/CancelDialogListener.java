/*
 * A dialog button listener that only dismisses the dialog; the staff delete dialog uses it for its
 * cancel label.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final StaffManagementActivity activity;
	
	CancelDialogListener(StaffManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
