package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

/**
 * The "cancel" button of the delete-address dialog: it only closes the dialog.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
    final AddressActivity activity;

    CancelDeleteListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
