package com.belrerel.store.ui.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;

/**
 * The "determine" button of the delete-address dialog: closes the dialog, then deletes the
 * address, showing the progress in the given container.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final AddressActivity activity;
    private final String aid;
    private final ViewGroup viewGroup;

    ConfirmDeleteListener(AddressActivity activity, String aid, ViewGroup viewGroup) {
        this.activity = activity;
        this.aid = aid;
        this.viewGroup = viewGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.deleteAddress(aid, viewGroup);
    }
}
