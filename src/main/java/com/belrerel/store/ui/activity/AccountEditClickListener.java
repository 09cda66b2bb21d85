/*
 * Handles a tap on the account edit button: it plays a scale animation, then sends the typed text
 * together with the stored gender code to the activity's updateUserInfo, or shows a toast when the
 * field is empty.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belrerel.store238.R;
import app.navigation.ViewUtils;
import app.shop.AppState;

class AccountEditClickListener implements View.OnClickListener {
	final AccountManagementActivity accountActivity;
	private final EditText editText;
	
	AccountEditClickListener(AccountManagementActivity accountActivity, EditText editText) {
		this.accountActivity = accountActivity;
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.8f);

		String str = editText.getText().toString();
		// The check uses the field's length, so text made only of spaces still passes and is sent
		// as typed.
		if (editText.length() != 0) {
			// A user with no gender stored sends 0, the gender of a new account.
			String sex = AppState.user.get("sex");
			accountActivity.updateUserInfo(sex == null || sex.length() == 0 ? 0 : Integer.parseInt(sex), str);
		} else {
			Toast.makeText(accountActivity, accountActivity.getResources().getString(R.string.cannot_be_empty2), Toast.LENGTH_SHORT).show();
		}
	}
}
