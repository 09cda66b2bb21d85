/*
 * Handles the reply to an order action. On code 1000 it shows a success toast, then reloads the
 * orders for action 1 or removes the row for action 3; other action types change nothing on
 * screen.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.RequestCallback;
import com.belrerel.store238.R;
import app.net.GetTask;
import app.shop.AppState;

class MyOrderOperationCallback implements RequestCallback {
	final MyOrderActivity myOrderActivity;
	private final GetTask response;
	private final int actionType;
	private final int position;
	
	MyOrderOperationCallback(MyOrderActivity myOrderActivity, GetTask response, int actionType, int position) {
		this.myOrderActivity = myOrderActivity;
		this.response = response;
		this.actionType = actionType;
		this.position = position;
	}

	@Override
	public void onSuccess() {
		if (response.resultCode == 1000) {
			Toast.makeText(myOrderActivity, myOrderActivity.getResources().getString(R.string.the_success), Toast.LENGTH_SHORT).show();

			if (actionType == 1) {
				myOrderActivity.reloadOrders(myOrderActivity.orderStatus);
			} else if (actionType == 3) {
				// Removal by position requires that the shared list has not shifted since the row
				// was tapped; the adapter is notified afterwards.
				AppState.orderList.remove(position);
				myOrderActivity.adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(myOrderActivity, myOrderActivity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(myOrderActivity, myOrderActivity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
