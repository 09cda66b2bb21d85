/*
 * Handles the splash screen's auto-login reply. On code 1000, and only when the shared user map
 * holds a non-empty token, it saves the activity's phone and password accounts to preferences. Any
 * other outcome writes nothing, so previously saved values stay.
 */
package com.belrerel.store.ui.activity;

import app.net.LoginTask;
import app.shop.AppState;
import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;

class WelcomeLoginCallback implements RequestCallback {
    final WelcomeActivity activity;
    private final LoginTask response;

    WelcomeLoginCallback(WelcomeActivity activity, LoginTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            if (AppState.user != null && !AppState.user.equals("")
                    && AppState.user.get("token") != null
                    && !AppState.user.get("token").equals("")) {
                PrefsManager.getInstance().getEditor().putString("phone_account", activity.phoneAccount).commit();
                PrefsManager.getInstance().getEditor().putString("pwd_account", activity.pwdAccount).commit();
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
