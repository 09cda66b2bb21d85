package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.util.Log;

import chat.ApiClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * Once the viewer's chat client is connected, joins the chat room of the live being watched (its
 * tid) as the viewer.
 */
class LoginResultCallback implements RongIMClient.ConnectCallback {
    final ChatLoginCallback callback;
    private final UserInfo userInfo;

    LoginResultCallback(ChatLoginCallback chatLoginCallback, UserInfo userInfo) {
        this.callback = chatLoginCallback;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess() {
        ApiClient.joinRoom(userInfo, callback.activity.tid);
    }

    @Override
    public void onError(String reason) {
        Log.i("PLVideoTextureActivity", "chat connect failed: " + reason);
    }
}
