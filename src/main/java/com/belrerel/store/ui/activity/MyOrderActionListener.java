/*
 * Confirm-button handler for an order dialog: it closes the dialog, then asks the activity to run
 * the chosen action type on the given order id and list position.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class MyOrderActionListener implements DialogInterface.OnClickListener {
	final MyOrderActivity myOrderActivity;
	private final String orderId;
	private final int position;
	private final int actionType;
	
	MyOrderActionListener(MyOrderActivity myOrderActivity, String orderId, int position, int actionType) {
		this.myOrderActivity = myOrderActivity;
		this.orderId = orderId;
		this.position = position;
		this.actionType = actionType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		myOrderActivity.requestOrderAction(orderId, position, actionType);
	}
}
