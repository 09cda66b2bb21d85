/*
 * Drives the countdown on the SMS verification button of RegisterActivity through the activity's
 * handler. Message 1 ticks once per second, and message 2 ends the countdown. The seconds, the
 * send flag and the button text are all state on the activity.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

class RegisterCountdownHandler extends Handler {
    final RegisterActivity activity;

    RegisterCountdownHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Each tick while countdownSeconds is above zero blocks sending, counts down by
                // one, shows the value on the button and reposts message 1 a second later unless
                // the activity is marked destroyed. Example: from 60, sixty ticks show 59 down to
                // 0, and the next tick sends message 2.
                if (activity.countdownSeconds > 0L) {
                    activity.canSendSms = false;
                    RegisterActivity registerActivity = activity;
                    registerActivity.countdownSeconds = (registerActivity.countdownSeconds - 1L);
                    activity.smsVerificationBtn
                            .setText(String
                                    .format(activity.getResources().getString(
                                            R.string.re_acquisition2),
                                            new Object[]{Long.valueOf(activity.countdownSeconds)}));
                    if (!activity.destroyed) {
                        activity.handler.sendEmptyMessageDelayed(1, 1000L);
                    }

                } else {
                    activity.handler.sendEmptyMessage(2);
                }
                break;
            case 2:
                // Message 2 restores the button text, allows sending again and resets the count to
                // 60 for the next round.
                activity.smsVerificationBtn.setText(activity.getResources().getString(R.string.re_acquisition3));
                activity.canSendSms = true;
                activity.countdownSeconds = 60L;
        }
    }
}
