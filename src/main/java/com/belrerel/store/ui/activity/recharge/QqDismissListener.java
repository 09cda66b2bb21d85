/*
 * Dialog button handler for the QQ currency screen that only closes the dialog and leaves the
 * activity running.
 */
package com.belrerel.store.ui.activity.recharge;

import android.content.DialogInterface;

class QqDismissListener implements DialogInterface.OnClickListener {
    final RechargeQQCurrencyActivity activity;

    QqDismissListener(RechargeQQCurrencyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
