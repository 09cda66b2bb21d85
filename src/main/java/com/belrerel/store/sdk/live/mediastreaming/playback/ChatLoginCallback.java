/*
 * Completes chat sign-in once the token request returns. It picks a user id, display name and
 * avatar from the response and AppState.user, builds a UserInfo through the activity, and passes
 * both to ApiClient.connect, whose outcome goes to LoginResultCallback. Nothing happens on failure
 * or when the token is missing.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import chat.ApiClient;
import callback.RequestCallback;
import app.navigation.ViewUtils;
import app.net.MapTask;
import app.shop.AppState;

import com.belrerel.store.common.util.PrefsManager;

import io.rong.imlib.model.UserInfo;

class ChatLoginCallback implements RequestCallback {
    final PLVideoTextureActivity activity;
    private final MapTask response;

    ChatLoginCallback(PLVideoTextureActivity activity, MapTask task) {
        this.activity = activity;
        this.response = task;
    }

    @Override
    public void onSuccess() {
        // A null or empty result, or a blank token, stops here, so connect is never called without
        // a token.
        if (response.resultCode == 1000 && response.result != null && response.result.size() != 0 && response.result.get("token") != null && !response.result.get("token").equals("")) {
            String token = response.result.get("token").toString();
            // A blank userId in the response falls back to the phone entry of AppState.user.
            String userId = (response.result.get("userId") == null || response.result.get("userId").equals("")) ?
                    AppState.user.get("phone") : response.result.get("userId").toString();
            String nick = (AppState.user != null && AppState.user.size() != 0 && AppState.user.get("nick") != null && !AppState.user.get("nick").equals("")) ? AppState.user.get("nick") : "";
            // With no nickname, the saved phone_account preference is masked with
            // ViewUtils.maskPhone and used as the name, or the user id when nothing is saved.
            if (nick.equals("")) {
                nick = ViewUtils.maskPhone(PrefsManager.getInstance().getPreferences().getString("phone_account", userId));
            }
            // An empty avatar value is replaced with a fixed default picture.
            String clogo = (AppState.user != null && AppState.user.get("clogo") != null && !AppState.user.get("clogo").equals("") && AppState.user.get("clogo").length() != 0) ?
                    AppState.user.get("clogo") : "http://images.example/headpic.png";
            UserInfo userInfo = activity.createUserInfo(userId, nick, clogo);
            ApiClient.connect(token, new LoginResultCallback(this, userInfo));
        }
    }

    @Override
    public void onFailure() {
    }
}
