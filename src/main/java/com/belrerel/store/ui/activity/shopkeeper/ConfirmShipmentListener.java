package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Confirm button of the ship / receive prompt on the order detail: dismisses the dialog and sends
 * the new status (action 1 ships, 2 confirms receipt).
 */
class ConfirmShipmentListener implements DialogInterface.OnClickListener {
    final ShopkeeperMyOrderDetailActivity activity;
    private final String orderId;
    private final int action;

    ConfirmShipmentListener(ShopkeeperMyOrderDetailActivity activity, String orderId, int action) {
        this.activity = activity;
        this.orderId = orderId;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.updateOrderStatus(orderId, action);
    }
}
