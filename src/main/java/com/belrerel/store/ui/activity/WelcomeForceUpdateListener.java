/*
 * Positive-button handler of the 5001 upgrade dialog. It starts downloading UpdateInfo.url, with
 * progress messages going to the activity's messageHandler, and does not dismiss the dialog
 * itself.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

import update.UpdateDownloader;
import update.UpdateInfo;

class WelcomeForceUpdateListener implements DialogInterface.OnClickListener {
    final WelcomeInitThread thread;

    WelcomeForceUpdateListener(WelcomeInitThread thread) {
        this.thread = thread;
    }

    public void onClick(DialogInterface dialog, int which) {
        UpdateDownloader.download(thread.activity, UpdateInfo.url, thread.activity.messageHandler);
    }
}
