package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Cancel button of the ship / receive prompt on the order list: only dismisses the dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShopkeeperMyOrderActivity activity;

    CancelDialogListener(ShopkeeperMyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
