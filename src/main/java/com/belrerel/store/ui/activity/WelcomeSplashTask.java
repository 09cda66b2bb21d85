/*
 * Timer task that, when it fires, posts a what == 1 message to the activity's upgradeHandler, so
 * the follow-up runs on that handler's looper instead of the timer thread.
 */
package com.belrerel.store.ui.activity;

import android.os.Message;

import java.util.TimerTask;

class WelcomeSplashTask extends TimerTask {
    final WelcomeActivity activity;

    WelcomeSplashTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.upgradeHandler.sendMessage(msg);
    }
}
