/*
 * Dialog button handler that closes the dialog and then finishes the QQ currency activity it was
 * built with.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

class QqExitDialogListener implements DialogInterface.OnClickListener {
    final RechargeQQCurrencyActivity activity;

    QqExitDialogListener(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
