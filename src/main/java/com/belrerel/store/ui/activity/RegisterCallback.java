/*
 * Handles the reply to the registration request. Code 1000 passes the phone and password to the
 * activity's submitRegister. Codes 1003 and 1007 show the account_already_exists and
 * verification_code_iswrong strings, and any other code or a failed request shows
 * registration_failed.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.GetTask;

import callback.RequestCallback;

import com.belrerel.store238.R;

class RegisterCallback implements RequestCallback {
    final RegisterActivity activity;
    private final GetTask response;
    private final String phone;
    private final String password;

    RegisterCallback(RegisterActivity activity, GetTask response, String phone, String password) {
        this.activity = activity;
        this.response = response;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            // The return keeps a successful reply from also reaching the error toasts below.
            activity.submitRegister(phone, password);
            return;
        }
        if (response.resultCode == 1003) {
            Toast.makeText(activity, activity.getResources().getString(R.string.account_already_exists), Toast.LENGTH_SHORT).show();
        } else if (response.resultCode == 1007) {
            Toast.makeText(activity, activity.getResources().getString(R.string.verification_code_iswrong), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.registration_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.registration_failed), Toast.LENGTH_SHORT).show();
    }
}
