/*
 * Handles the login reply. On code 1000 it checks that AppState.user now holds a token, then saves
 * the phone and password to preferences and closes the login screen. Codes 1001 and 1003 each show
 * their own toast. Any other code, a 1000 reply without a token, or a network failure shows the
 * generic login failure.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;
import app.net.LoginTask;
import app.shop.AppState;

class LoginCallback implements RequestCallback {
	final LoginActivity loginActivity;
	private final LoginTask response;
	private final String phone;
	private final String password;
	
	LoginCallback(LoginActivity loginActivity, LoginTask response, String phone, String password) {
		this.loginActivity = loginActivity;
		this.response = response;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public void onSuccess() {
		if (response.resultCode == 1000) {
			// The token is read from AppState.user rather than from the response, so success
			// depends on that map holding a token before this callback runs.
			if (AppState.user != null && !AppState.user.equals("") && AppState.user.get("token") != null && !AppState.user.get("token").equals("") ) {
				// Each value is committed on its own, under the keys phone_account and
				// pwd_account.
				PrefsManager.getInstance().getEditor().putString("phone_account", phone).commit();
				PrefsManager.getInstance().getEditor().putString("pwd_account", password).commit();
				
				loginActivity.finish();
			} else {
				Toast.makeText(loginActivity, loginActivity.getResources().getString(R.string.login_failed),
						Toast.LENGTH_SHORT).show();
			}
		} else if (response.resultCode == 1001) {
			Toast.makeText(loginActivity, loginActivity.getResources().getString(R.string.user_doesnot_exist),
					Toast.LENGTH_SHORT).show();
		} else if (response.resultCode == 1003) {
			Toast.makeText(loginActivity, loginActivity.getResources().getString(R.string.password_error),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(loginActivity, loginActivity.getResources().getString(R.string.login_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(loginActivity, loginActivity.getResources().getString(R.string.login_failed),
				Toast.LENGTH_SHORT).show();
	}
}
