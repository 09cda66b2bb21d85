/*
 * Handles the reply to a login request made from the registration screen. The login counts only if
 * the shared user holds a non-empty token; then the phone and password are saved to preferences
 * and the screen closes, and otherwise a login_failed toast is shown.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.shop.AppState;

import callback.RequestCallback;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;

class LoginSuccessCallback implements RequestCallback {
    final RegisterActivity activity;
    private final String phone;
    private final String password;

    LoginSuccessCallback(RegisterActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        // A successful request is not enough: a null or empty user, or a missing or empty token,
        // is treated as a failed login and nothing is saved.
        if ((AppState.user == null) || (AppState.user.equals(""))
                || (AppState.user.get("token") == null) || (AppState.user.get("token").equals(""))) {
            Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        // Each put is committed on its own and synchronously, before finish closes the screen.
        PrefsManager.getInstance().getEditor().putString("phone_account", phone).commit();
        PrefsManager.getInstance().getEditor().putString("pwd_account", password).commit();
        activity.finish();
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
    }
}
