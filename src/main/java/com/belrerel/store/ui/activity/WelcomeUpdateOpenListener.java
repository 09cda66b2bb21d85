/*
 * Positive-button handler of the 5002 upgrade dialog. Like the 5001 one, it starts downloading
 * UpdateInfo.url with progress sent to the activity's messageHandler, and does not dismiss the
 * dialog itself.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

import update.UpdateDownloader;
import update.UpdateInfo;

class WelcomeUpdateOpenListener implements DialogInterface.OnClickListener {
    final WelcomeInitThread thread;

    WelcomeUpdateOpenListener(WelcomeInitThread thread) {
        this.thread = thread;
    }

    public void onClick(DialogInterface dialog, int which) {
        UpdateDownloader.download(thread.activity, UpdateInfo.url, thread.activity.messageHandler);
    }
}
