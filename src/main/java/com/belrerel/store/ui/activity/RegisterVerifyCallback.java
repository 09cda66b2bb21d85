/*
 * Handles the reply to the verification-code request on RegisterActivity. Code 1000 sends message
 * 1 to activity.handler, the same handler and message the countdown uses for its ticks. Codes
 * 1003, 1004 and 1055 each show their own string, and any other code or a failed request shows
 * verification_code_failed.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.GetTask;

import callback.RequestCallback;

import com.belrerel.store238.R;

class RegisterVerifyCallback implements RequestCallback {
    final RegisterActivity activity;
    private final GetTask response;

    RegisterVerifyCallback(RegisterActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            // Only this branch starts the countdown; an error reply leaves the button free to be
            // pressed again.
            activity.handler.sendEmptyMessage(1);
        } else if (response.resultCode == 1003) {
            Toast.makeText(activity, activity.getResources().getString(R.string.account_already_exists), Toast.LENGTH_SHORT).show();
        } else if (response.resultCode == 1004) {
            Toast.makeText(activity, activity.getResources().getString(R.string.user_doesnot_exist), Toast.LENGTH_SHORT).show();
        } else if (response.resultCode == 1055) {
            Toast.makeText(activity, activity.getResources().getString(R.string.verification_code_isno2), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.verification_code_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.verification_code_failed), Toast.LENGTH_SHORT).show();
    }
}
