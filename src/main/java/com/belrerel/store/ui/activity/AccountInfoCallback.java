/*
 * Fills the account screen's nickname and gender views when a login request reports back. The
 * values come from the shared AppState.user map, not from the task object. The task is only
 * consulted for its result code. A failed request leaves the views untouched.
 */
package com.belrerel.store.ui.activity;

import com.belrerel.store238.R;

import app.net.LoginTask;
import app.shop.AppState;
import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;

class AccountInfoCallback implements RequestCallback {
    final AccountManagementActivity activity;
    private final LoginTask response;

    AccountInfoCallback(AccountManagementActivity activity, LoginTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // Runs only on result code 1000 with a non-empty user map; any other code changes nothing
        // on screen.
        if (response.resultCode == 1000 && AppState.user != null && AppState.user.size() != 0 && !AppState.user.equals("")) {
            String phoneAccount = PrefsManager.getInstance().getPreferences().getString("phone_account", "");
            // The saved phone account is the fallback nickname, so a missing or empty "nick" still
            // shows something (an empty string if no phone account was stored).
            String nick = phoneAccount;
            if (AppState.user.get("nick") != null && !AppState.user.get("nick").equals("") && AppState.user.get("nick").length() != 0) {
                nick = AppState.user.get("nick");
            }
            activity.nicknameText.setText(nick);
            // Only "1" and "2" map to a label; any other sex value leaves the gender view as it
            // was.
            if (AppState.user.get("sex") != null && AppState.user.get("sex").length() != 0) {
                if (AppState.user.get("sex").equals("1")) {
                    activity.genderText.setText(activity.getResources().getString(R.string.the_man));
                } else if (AppState.user.get("sex").equals("2")) {
                    activity.genderText.setText(activity.getResources().getString(R.string.the_woman));
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
