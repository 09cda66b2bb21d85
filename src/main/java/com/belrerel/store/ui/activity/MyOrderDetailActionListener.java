/*
 * Confirm-button handler on the order detail screen: it closes the dialog, then submits the stored
 * action type for the stored order id through submitOrderAction.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class MyOrderDetailActionListener implements DialogInterface.OnClickListener {
	final MyOrderDetailActivity myOrderDetailActivity;
	private final String orderId;
	private final int actionType;
	
	MyOrderDetailActionListener(MyOrderDetailActivity myOrderDetailActivity, String orderId, int actionType) {
		this.myOrderDetailActivity = myOrderDetailActivity;
		this.orderId = orderId;
		this.actionType = actionType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		myOrderDetailActivity.submitOrderAction(orderId, actionType);
	}
}
