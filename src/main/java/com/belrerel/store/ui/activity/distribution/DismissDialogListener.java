/*
 * Dialog button handler for ApplyJoinActivity that only closes the dialog, leaving the screen and
 * the shared photo selection as they are.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ApplyJoinActivity activity;
    
    DismissDialogListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
