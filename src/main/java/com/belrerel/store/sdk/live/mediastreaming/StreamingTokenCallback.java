/*
 * Runs after a token request finishes. On result code 1000 with a non-empty token, it builds the
 * IM user profile from the response and the logged-in user, then connects the chat client with
 * that token. Any other result, and any failure, does nothing.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import io.rong.imlib.model.UserInfo;

import app.net.MapTask;
import app.shop.AppState;
import callback.RequestCallback;
import chat.ApiClient;

class StreamingTokenCallback implements RequestCallback {

    final StreamingBaseActivity activity;
    /**
     * The request whose result map and code are read when onSuccess fires.
     */
    private final MapTask result;

    StreamingTokenCallback(StreamingBaseActivity streamingbaseactivity, MapTask rlResult) {
        this.activity = streamingbaseactivity;
        this.result = rlResult;
    }

    @Override
    public void onSuccess() {
        if (result.resultCode == 1000 && result.result != null
                && result.result.size() != 0) {

            if (result.result.get("token") != null && !(result.result.get("token").equals(""))) {
                String token = result.result.get("token").toString();
                // The activity's defaultUserId is used unless the response carries its own
                // non-empty userId.
                String userId = activity.defaultUserId;
                if (result.result.get("userId") != null && !(result.result.get("userId").equals("")))
                    userId = result.result.get("userId").toString();

                // "主播" is the nickname used when user has no nick.
                String nick = "主播";
                if (AppState.user != null && AppState.user.size() != 0
                        && AppState.user.get("nick") != null
                        && !(AppState.user.get("nick").equals("")))
                    nick = AppState.user.get("nick");

                // This default avatar is used when user has no clogo.
                String icon = "http://avatars.example/headpic.png";
                if (AppState.user != null
                        && AppState.user.get("clogo") != null && !(AppState.user.get("clogo").equals(""))
                        && AppState.user.get("clogo").length() != 0)
                    icon = AppState.user.get("clogo");

                // The profile is built before connecting and is passed, along with this callback,
                // to ImTokenCallback.
                final UserInfo userDatas = activity.createUserInfo(userId, nick, icon);
                ApiClient.connect(token, new ImTokenCallback(
                        this,
                        userDatas));

            }
        }
    }

    /**
     * Failures are ignored; there is no retry or message.
     */
    @Override
    public void onFailure() {
    }
}
