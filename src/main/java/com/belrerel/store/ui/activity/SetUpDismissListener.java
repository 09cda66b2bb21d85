/*
 * Dialog button handler for SetUpActivity that only dismisses the dialog and, unlike the logout
 * listener, clears nothing.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class SetUpDismissListener implements DialogInterface.OnClickListener {
    final SetUpActivity activity;

    SetUpDismissListener(SetUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
