/*
 * Dispatches row events from the order list. Each message carries oid and position as strings.
 * Messages 1 and 3 open a confirmation dialog for action 1 or 3, while message 2 runs action 2 at
 * once.
 */
package com.belrerel.store.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

class MyOrderMessageHandler extends Handler {
	final MyOrderActivity myOrderActivity;
	
	MyOrderMessageHandler(MyOrderActivity myOrderActivity) {
		this.myOrderActivity = myOrderActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			Bundle b = msg.getData();
			String oid = b.getString("oid");
			// A missing or non-numeric position throws before the switch, and the catch drops the
			// message.
			int position = Integer.valueOf(b.getString("position"));

			switch (msg.what) {
				case 1:
					// 确认收货
					myOrderActivity.showConfirmDialog(myOrderActivity.getResources().getString(R.string.confirm_receipt2), oid, position, 1);
					break;
				case 2:
					myOrderActivity.requestOrderAction(oid, position, 2);
					break;
				case 3:
					// 删除订单
					myOrderActivity.showConfirmDialog(myOrderActivity.getResources().getString(R.string.sure_delete_order), oid, position, 3);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
