package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Cancel button of the ship / receive prompt on the order detail: only dismisses the dialog.
 */
class CancelShipmentListener implements DialogInterface.OnClickListener {
    final ShopkeeperMyOrderDetailActivity activity;

    CancelShipmentListener(ShopkeeperMyOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
