/*
 * Dialog button handler for PayWayStyleActivity that just dismisses the dialog and stays on the
 * screen.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class PayWayStyleDismissListener implements DialogInterface.OnClickListener {
    final PayWayStyleActivity activity;

    PayWayStyleDismissListener(PayWayStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
