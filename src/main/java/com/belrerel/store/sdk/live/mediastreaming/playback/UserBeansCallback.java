package com.belrerel.store.sdk.live.mediastreaming.playback;

import app.net.MapTask;
import callback.RequestCallback;

/**
 * Takes the viewer's bean balance from the reply's result.beans, truncated to whole beans ("9.9"
 * gives 9). Any other reply leaves the balance as it was.
 */
class UserBeansCallback implements RequestCallback {
    final PLVideoTextureActivity activity;
    private final MapTask response;

    UserBeansCallback(PLVideoTextureActivity activity, MapTask task) {
        this.activity = activity;
        this.response = task;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000 && response.result != null && response.result.get("beans") != null
                && !response.result.get("beans").equals("")) {
            activity.giftPopupHeight = (int) Float.parseFloat(response.result.get("beans").toString());
            if (activity.giftPopup != null) {
                activity.giftPopup.setRemainingSum(activity.giftPopupHeight);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
