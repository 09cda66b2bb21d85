/*
 * Handles the reply to an account-edit request. On result code 1000 it closes the activity's popup
 * and reloads the account info. Any other code, or a failed request, shows a failure toast
 * instead.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store238.R;

import app.net.GetTask;
import callback.RequestCallback;

class AccountManagementCallback implements RequestCallback {
    final AccountManagementActivity activity;
    private final GetTask request;

    AccountManagementCallback(AccountManagementActivity activity, GetTask request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        if (request.resultCode == 1000) {
            // Both popup fields are checked because the reply may arrive when no popup was built;
            // the reload still runs either way.
            if (activity.popupWindow != null && activity.popupLayout != null) {
                activity.popupWindow.dismiss();
                activity.popupLayout.clearAnimation();
            }
            activity.loadAccountInfo();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
