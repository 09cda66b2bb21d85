/*
 * Negative-button handler of the 5001 upgrade dialog. It dismisses the dialog and ends the whole
 * process with System.exit(0) instead of continuing startup.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class WelcomeForceExitListener implements DialogInterface.OnClickListener {
    final WelcomeInitThread thread;

    WelcomeForceExitListener(WelcomeInitThread thread) {
        this.thread = thread;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        System.exit(0);
    }
}
