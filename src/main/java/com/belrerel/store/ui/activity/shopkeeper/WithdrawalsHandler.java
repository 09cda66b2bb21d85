/*
 * Receives status messages, which by its own doc come from the withdrawals list adapter, on the
 * thread the Handler is bound to. A message with what = 1 and a bundle "status" of "1" makes the
 * activity load the card detail for the bundle's "id". All other messages are ignored.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler for status changes from the adapter callback.
 */
class WithdrawalsHandler extends Handler {
    final ShopkeeperWithdrawalsActivity activity;

    WithdrawalsHandler(ShopkeeperWithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // The bundle keys are "id" and "status", which are stored here as cardNumberStr and
            // cardName.
            Bundle data = msg.getData();
            String cardNumberStr = data.getString("id");
            String cardName = data.getString("status");
            switch (msg.what) {
                case 1:
                    // If "status" is absent, cardName is null and the resulting
                    // NullPointerException is caught and printed below.
                    if (cardName.equals("1")) {
                        activity.loadCardDetail(cardNumberStr);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
