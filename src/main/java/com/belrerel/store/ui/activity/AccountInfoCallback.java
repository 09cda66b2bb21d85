package com.belrerel.store.ui.activity;

import com.belrerel.store238.R;

import app.net.LoginTask;
import shop.AppConstants;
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
        if (response.resultCode == 1000 && AppConstants.selectedItem != null && AppConstants.selectedItem.size() != 0 && !AppConstants.selectedItem.equals("")) {
            String phoneAccount = PrefsManager.getInstance().getPrefs().getString("phone_account", "");
            String nick = phoneAccount;
            if (AppConstants.selectedItem.get("nick") != null && !AppConstants.selectedItem.get("nick").equals("") && AppConstants.selectedItem.get("nick").length() != 0) {
                nick = AppConstants.selectedItem.get("nick");
            }
            activity.nickView.setText(nick);
            if (AppConstants.selectedItem.get("sex") != null && AppConstants.selectedItem.get("sex").length() != 0) {
                if (AppConstants.selectedItem.get("sex").equals("1")) {
                    activity.sexView.setText(activity.getResources().getString(R.string.the_man));
                } else if (AppConstants.selectedItem.get("sex").equals("2")) {
                    activity.sexView.setText(activity.getResources().getString(R.string.the_woman));
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
