/*
 * Closes the family popup when message what 1 arrives, which the family choice listeners post 300
 * ms after a choice. Nothing happens if the popup or its layout does not exist yet.
 */
package com.belrerel.store.ui.activity.recharge;

import android.os.Handler;
import android.os.Message;

class WaterCostHandler extends Handler {
    final RechargeWaterCostActivity activity;

    WaterCostHandler(RechargeWaterCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if(activity.familyPopup != null && activity.popupLayout !=null){
                    activity.familyPopup.dismiss();
                    // Clearing the layout's animation after dismissing stops any animation still
                    // set on it.
                    activity.popupLayout.clearAnimation();
                }
                break;
        }
    }
}
