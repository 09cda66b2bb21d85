/*
 * Dialog button handler that closes the dialog and submits the order again through commitOrder,
 * passing the current goods total, the goods list and the checkout layout as its view group.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;

class CheckOrderDialogRefreshListener implements DialogInterface.OnClickListener {
	final MyCheckOrderActivity checkOrderActivity;
	
	CheckOrderDialogRefreshListener(MyCheckOrderActivity checkOrderActivity) {
		this.checkOrderActivity = checkOrderActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		checkOrderActivity.commitOrder(checkOrderActivity.goodsMoneyTotal, checkOrderActivity.goodsList, (ViewGroup) checkOrderActivity.checkOrderLayout);
	}
}
