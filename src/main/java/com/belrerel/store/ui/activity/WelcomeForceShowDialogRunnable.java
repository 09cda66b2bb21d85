/*
 * Builds and shows the 5001 upgrade dialog from the builder the init thread stored in
 * activity.upgradeInfo; the init thread posts it to the UI thread.
 */
package com.belrerel.store.ui.activity;

class WelcomeForceShowDialogRunnable implements Runnable {
    final WelcomeInitThread thread;

    WelcomeForceShowDialogRunnable(WelcomeInitThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.activity.upgradeInfo.create().show();
    }
}
