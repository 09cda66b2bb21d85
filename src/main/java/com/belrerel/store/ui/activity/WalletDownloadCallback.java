/*
 * Handles the reply of a MyWalletActivity request; onSuccess only reads the downurl entry of the
 * result map and changes no state on the activity.
 */
package com.belrerel.store.ui.activity;

import callback.RequestCallback;
import app.net.MapTask;

class WalletDownloadCallback implements RequestCallback {
    final MyWalletActivity activity;
    private final MapTask response;

    /**
     * Stores the activity and task; the task's fields are read only when onSuccess runs.
     */
    WalletDownloadCallback(MyWalletActivity myWalletActivity, MapTask mapTask) {
        activity = myWalletActivity;
        response = mapTask;
    }

    @Override
    public void onSuccess() {
        // Only a 1000 result with a non-empty map reaches the downurl lookup. onFailure does
        // nothing.
        if (response.resultCode == 1000) {                                    //如果访问成功（状态码为1000）
            if (response.result != null && response.result.size() != 0) {//如果数据非空
                if (response.result.get("downurl") != null) {
                    response.result.get("downurl").equals("");
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
