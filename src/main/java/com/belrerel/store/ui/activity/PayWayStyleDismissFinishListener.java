/*
 * Dialog button handler for PayWayStyleActivity that dismisses the dialog first and then finishes
 * that screen.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class PayWayStyleDismissFinishListener implements DialogInterface.OnClickListener {
    final PayWayStyleActivity activity;

    PayWayStyleDismissFinishListener(PayWayStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        activity.finish();

    }
}
