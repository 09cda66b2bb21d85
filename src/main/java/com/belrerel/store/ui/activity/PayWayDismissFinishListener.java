/*
 * Dialog button handler for PayWayActivity that first dismisses the dialog and then finishes the
 * screen behind it.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class PayWayDismissFinishListener implements DialogInterface.OnClickListener {
    final PayWayActivity activity;

    PayWayDismissFinishListener(PayWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
