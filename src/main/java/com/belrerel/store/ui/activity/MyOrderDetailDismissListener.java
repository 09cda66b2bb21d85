/*
 * Dialog button handler for the order detail screen that only dismisses the dialog, so no order
 * action is sent.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class MyOrderDetailDismissListener implements DialogInterface.OnClickListener {
	final MyOrderDetailActivity myOrderDetailActivity;
	
	MyOrderDetailDismissListener(MyOrderDetailActivity myOrderDetailActivity) {
		this.myOrderDetailActivity = myOrderDetailActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
