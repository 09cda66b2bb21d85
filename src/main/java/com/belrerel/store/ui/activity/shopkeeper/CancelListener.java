package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Cancel button of the goods detail prompts: only dismisses the dialog.
 */
class CancelListener implements DialogInterface.OnClickListener {
    final ShopkeeperGoodsDetailActivity activity;

    CancelListener(ShopkeeperGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
