/*
 * Finishes PayWayActivity when it gets a message whose what is 1 and ignores every other message.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

class PayWayFinishHandler extends Handler {
    final PayWayActivity activity;

    PayWayFinishHandler(PayWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.finish();
                break;

        }
    }
}
