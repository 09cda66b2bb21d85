/*
 * Handles the response to submitting the SMS code for a bank card. Code 1000 toasts the
 * add-success message and closes the SMS screen. Any other code, or a failed request, toasts the
 * validation failure and keeps the screen open.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class SmsVerifyCallback implements RequestCallback {

	final SMSVerificationBankCardActivity activity;
	private final GetTask response;

	SmsVerifyCallback(SMSVerificationBankCardActivity activity,
			GetTask response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (response.resultCode == 1000) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(R.string.add_success),
					Toast.LENGTH_SHORT).show();
			this.activity.finish();
		} else {
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.validation_failed), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(
				this.activity,
				this.activity.getResources().getString(
						R.string.validation_failed), Toast.LENGTH_SHORT)
				.show();
	}

}
