/*
 * Dialog button handler that closes the dialog and then finishes the mobile recharge activity it
 * was built with.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

class MobileExitDialogListener implements DialogInterface.OnClickListener {
    final RechargeMobilePhoneActivity activity;

    MobileExitDialogListener(RechargeMobilePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
