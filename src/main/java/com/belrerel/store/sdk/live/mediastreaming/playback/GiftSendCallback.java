/*
 * Reacts to the send-gift request. On result 1000 it subtracts the gift's cost from the activity's
 * giftPopupHeight, sends a GiftMessage with the gift's name and image through
 * ApiClient.sendMessage, then refreshes and closes the gift popup. Codes 1001 and 1002 each show
 * their own message; any other code, or a failed request, shows the generic gift-failure text.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.widget.Toast;

import chat.ApiClient;
import callback.RequestCallback;
import app.net.GetTask;

import com.belrerel.store.sdk.live.rongimlibchatroom.ui.message.GiftMessage;
import com.belrerel.store238.R;

class GiftSendCallback implements RequestCallback {
    final PLVideoTextureActivity activity;
    private final GetTask response;
    private final String beanCost;
    private final String giftName;
    private final String giftImage;

    GiftSendCallback(PLVideoTextureActivity activity, GetTask task, String beanCost, String giftName, String giftImage) {
        this.activity = activity;
        this.response = task;
        this.beanCost = beanCost;
        this.giftName = giftName;
        this.giftImage = giftImage;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            // The local int hides the String field of the same name, and the cost is truncated:
            // with 50 left and a cost of "10.0", 40 remain.
            int beanCost = (int) Float.parseFloat(this.beanCost);
            activity.giftPopupHeight = activity.giftPopupHeight - beanCost;
            ApiClient.sendMessage(new GiftMessage(giftName, giftImage));
            // When there is no popup, the count is still reduced but nothing is refreshed or
            // dismissed.
            if (activity.giftPopup != null) {
                activity.giftPopup.setRemainingSum(activity.giftPopupHeight);
                activity.giftPopup.dismiss();
            }
        } else if (response.resultCode == 1001) {
            Toast.makeText(activity, activity.getResources().getString(R.string.qm_bean_nohave), Toast.LENGTH_SHORT).show();
        } else if (response.resultCode == 1002) {
            Toast.makeText(activity, activity.getResources().getString(R.string.no_send_own), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.gift_failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.gift_failure), Toast.LENGTH_SHORT).show();
    }
}
