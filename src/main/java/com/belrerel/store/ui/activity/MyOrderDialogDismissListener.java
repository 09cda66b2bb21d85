/*
 * Dialog button handler on the order list that just closes the dialog, so no order action runs.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class MyOrderDialogDismissListener implements DialogInterface.OnClickListener {
	final MyOrderActivity myOrderActivity;
	
	MyOrderDialogDismissListener(MyOrderActivity myOrderActivity) {
		this.myOrderActivity = myOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
