package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Confirm button of the ship / receive prompt on the order list: dismisses the dialog and sends
 * the new status of the order at the given row (action 1 ships, 2 confirms receipt).
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ShopkeeperMyOrderActivity activity;
    private final String orderId;
    private final int position;
    private final int action;

    ConfirmDialogListener(ShopkeeperMyOrderActivity activity, String orderId, int position, int action) {
        this.activity = activity;
        this.orderId = orderId;
        this.position = position;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.updateOrderStatus(orderId, position, action);
    }
}
