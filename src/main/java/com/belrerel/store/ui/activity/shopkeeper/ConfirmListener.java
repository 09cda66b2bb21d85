package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Confirm button of the goods detail prompts: dismisses the dialog, then saves the goods when the
 * prompt guarded a save, or leaves the screen when it guarded going back.
 */
class ConfirmListener implements DialogInterface.OnClickListener {
    final ShopkeeperGoodsDetailActivity activity;
    private final boolean isSubmitted;
    private final String gid;
    private final String status;
    private final String name;
    private final String description;
    private final String price;
    private final String amount;

    ConfirmListener(ShopkeeperGoodsDetailActivity activity, boolean isSubmitted, String gid, String status,
                    String name, String description, String price, String amount) {
        this.activity = activity;
        this.isSubmitted = isSubmitted;
        this.gid = gid;
        this.status = status;
        this.name = name;
        this.description = description;
        this.price = price;
        this.amount = amount;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (isSubmitted) {
            activity.saveGoods(gid, status, name, description, price, amount);
        } else {
            activity.finish();
        }
    }
}
