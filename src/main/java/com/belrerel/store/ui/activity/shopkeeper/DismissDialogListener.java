/*
 * Closes a dialog with no other effect, used for the cancel-style button of the form's dialogs.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener that only dismisses the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final ShopkeeperPerfectInformationActivity activity;

    /**
     * The activity is stored but onClick never reads it.
     */
    DismissDialogListener(ShopkeeperPerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
