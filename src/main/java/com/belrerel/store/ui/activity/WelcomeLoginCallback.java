package com.belrerel.store.ui.activity;

import app.net.LoginTask;
import shop.AppConstants;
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
            if (AppConstants.selectedItem != null && !AppConstants.selectedItem.equals("")
                    && AppConstants.selectedItem.get("token") != null
                    && !AppConstants.selectedItem.get("token").equals("")) {
                PrefsManager.getInstance().edit().putString("phone_account", activity.phoneAccount).commit();
                PrefsManager.getInstance().edit().putString("pwd_account", activity.pwdAccount).commit();
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
