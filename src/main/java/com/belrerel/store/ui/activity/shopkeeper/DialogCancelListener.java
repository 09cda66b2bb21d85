package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Cancel button of the shelf prompt on the goods list: only dismisses the dialog.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final ShopkeeperGoodsListActivity activity;

    DialogCancelListener(ShopkeeperGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
