package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Confirm button of the shelf prompt: dismisses the dialog and sends the new status of the goods
 * at row index.
 */
class ActionConfirmListener implements DialogInterface.OnClickListener {
    final ShopkeeperGoodsListActivity activity;
    private final String gid;
    private final int status;
    private final int index;

    ActionConfirmListener(ShopkeeperGoodsListActivity activity, String gid, int status, int index) {
        this.activity = activity;
        this.gid = gid;
        this.status = status;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.updateGoodsStatus(gid, index, status);
    }
}
