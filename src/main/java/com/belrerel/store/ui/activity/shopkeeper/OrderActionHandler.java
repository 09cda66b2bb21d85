/*
 * Turns order-row messages into confirmation dialogs. It reads the "oid" and "position" strings
 * from the message bundle and parses the position. For what 1 it opens the dialog with the
 * confirm_shipment2 text, and for what 2 with the confirm_receipt2 text, passing the same number
 * as the action type. Other what values do nothing.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

class OrderActionHandler extends Handler {

    final ShopkeeperMyOrderActivity activity;

    OrderActionHandler(ShopkeeperMyOrderActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // A missing or non-numeric "position" makes Integer.valueOf throw a NumberFormatException
        // before any dialog opens. The exception is caught and only printed.
        try {
            Bundle bundle = msg.getData();
            String orderId = bundle.getString("oid");
            String positionStr = bundle.getString("position");
            int position = Integer.valueOf(positionStr);

            switch (msg.what) {
                case 1:
                    activity.showConfirmDialog(activity.getResources().getString(R.string.confirm_shipment2), orderId, position, 1);
                    break;
                case 2:
                    activity.showConfirmDialog(activity.getResources().getString(R.string.confirm_receipt2), orderId, position, 2);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
