/*
 * Handles the response to a request for an SMS code. Code 1000 starts the resend countdown by
 * posting what 1 to the activity's countdownHandler and shows nothing. Code 1055 toasts its own
 * message. Any other code, or a failed request, toasts the send-failure message without starting
 * the countdown.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class SmsSendCallback implements RequestCallback {

	final SMSVerificationBankCardActivity activity;
	private final GetTask response;

	SmsSendCallback(SMSVerificationBankCardActivity activity,
			GetTask response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (response.resultCode == 1000) {

			this.activity.countdownHandler.sendEmptyMessage(1);
			// Returning here skips the error toasts below.
			return;
		}

		if (response.resultCode == 1055) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.verification_code_isno2),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.verification_code_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(
				this.activity,
				this.activity.getResources().getString(
						R.string.verification_code_failed), Toast.LENGTH_SHORT)
				.show();
	}
}
