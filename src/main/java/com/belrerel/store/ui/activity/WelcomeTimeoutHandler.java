/*
 * Ends the splash on a what == 1 message. It cancels the splash timer so it cannot fire again,
 * then runs WelcomeJumpRunnable on the UI thread. Every message, including that one, is also
 * passed to the base Handler.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

class WelcomeTimeoutHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeTimeoutHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.splashTimer.cancel();
                activity.runOnUiThread(new WelcomeJumpRunnable(this));
                break;
        }
        super.handleMessage(msg);
    }
}
