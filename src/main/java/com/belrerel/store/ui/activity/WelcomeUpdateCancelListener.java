/*
 * Negative-button handler of the 5002 upgrade dialog. It dismisses the dialog and schedules the
 * splash timer, so startup goes on as it does when no update is offered.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

class WelcomeUpdateCancelListener implements DialogInterface.OnClickListener {
    final WelcomeInitThread thread;

    WelcomeUpdateCancelListener(WelcomeInitThread thread) {
        this.thread = thread;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        thread.activity.scheduleSplashTimer();
    }
}
