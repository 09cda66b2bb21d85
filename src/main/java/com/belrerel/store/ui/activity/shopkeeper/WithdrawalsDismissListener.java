/*
 * Closes a withdrawals dialog without doing anything else, and never uses the stored activity.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * Listener that dismisses dialog without action.
 */
class WithdrawalsDismissListener implements DialogInterface.OnClickListener {
    final ShopkeeperWithdrawalsActivity activity;

    WithdrawalsDismissListener(ShopkeeperWithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
