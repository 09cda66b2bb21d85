/*
 * Reacts to each edit of the SMS code field. An empty field clears codeRequested and gives
 * nextStepButton the light yellow background. Any text sets the flag and the strong yellow
 * background. SmsLayoutListener applies the same rule once the keyboard is hidden.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrerel.store238.R;

class SmsCodeWatcher implements TextWatcher {

	final SMSVerificationBankCardActivity activity;

	SmsCodeWatcher(SMSVerificationBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if ((s == null) || (s.length() == 0)) {

			this.activity.codeRequested = false;

			this.activity.nextStepButton
					.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
			return;
		}

		this.activity.codeRequested = true;

		this.activity.nextStepButton
				.setBackgroundResource(R.drawable.ellipse_yellow_background_bg);
	}
}
