/*
 * Reports the outcome of an unbind request, held in a GetTask, to the bank card details screen
 * through short toasts. Code 1000 shows the success message and closes the activity. Any other
 * code, or a failed request, shows the failure message and leaves the screen open.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class BankCardUnbindCallback implements RequestCallback {

	final BankCardDetailsActivity activity;
	/**
	 * Only read when a callback method runs, not at construction.
	 */
	private final GetTask response;

	BankCardUnbindCallback(BankCardDetailsActivity activity,
			GetTask response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (this.response.resultCode == 1000) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.unbundling_success), Toast.LENGTH_SHORT)
					.show();
			this.activity.finish();
		} else {
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.unbundling_failure), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(
				this.activity,
				this.activity.getResources().getString(
						R.string.unbundling_failure), Toast.LENGTH_SHORT)
				.show();
	}

}
