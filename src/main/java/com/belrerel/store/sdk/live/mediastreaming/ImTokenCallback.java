package com.belrerel.store.sdk.live.mediastreaming;

import android.util.Log;

import chat.ApiClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Once the anchor's chat client is connected, joins the chat room of the anchor's live (its tid)
 * as the anchor.
 */
class ImTokenCallback implements RongIMClient.ConnectCallback {
    final StreamingTokenCallback callback;
    private final UserInfo userInfo;

    ImTokenCallback(StreamingTokenCallback streamingTokenCallback, UserInfo userInfo) {
        this.callback = streamingTokenCallback;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess() {
        ApiClient.joinRoom(userInfo, callback.activity.tid);
    }

    @Override
    public void onError(String reason) {
        Log.i("StreamingBaseActivity", "chat connect failed: " + reason);
    }
}
