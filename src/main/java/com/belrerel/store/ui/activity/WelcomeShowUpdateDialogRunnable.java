/*
 * Builds and shows the 5002 upgrade dialog from activity.upgradeInfo; the init thread posts it to
 * the UI thread.
 */
package com.belrerel.store.ui.activity;

class WelcomeShowUpdateDialogRunnable implements Runnable {
    final WelcomeInitThread thread;

    WelcomeShowUpdateDialogRunnable(WelcomeInitThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.upgradeInfo.create().show();
    }
}
