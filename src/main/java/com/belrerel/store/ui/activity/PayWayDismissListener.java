/*
 * Dialog button handler for PayWayActivity that only dismisses the dialog and leaves the screen
 * open.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class PayWayDismissListener implements DialogInterface.OnClickListener {
    final PayWayActivity activity;

    PayWayDismissListener(PayWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
