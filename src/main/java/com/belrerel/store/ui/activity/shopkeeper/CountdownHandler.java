/*
 * Drives the resend countdown of the SMS verification screen through messages to the activity's
 * own countdownHandler. Each what 1 message decrements countdownSeconds, writes it into the button
 * text and schedules the next tick one second later. At zero it posts what 2, which restores the
 * button label, sets canResend and puts the counter back to 60.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Handler;
import android.os.Message;

import com.belrerel.store238.R;

class CountdownHandler extends Handler {

	final SMSVerificationBankCardActivity activity;

	CountdownHandler(SMSVerificationBankCardActivity activity) {
		this.activity = activity;
	}

	// what == 1 counts the resend timer down by one second, what == 2 resets it
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:

			if (this.activity.countdownSeconds > 0) {
				// canResend stays false while any seconds remain.
				this.activity.canResend = false;
				this.activity.countdownSeconds -= 1;
				this.activity.sendCodeButton
						.setText(String
								.format(this.activity.getResources().getString(
										R.string.re_acquisition2),
										this.activity.countdownSeconds));

				// Rescheduling stops once the activity is destroyed, which ends the loop. From 60,
				// sixty ticks bring the count to 0, and the sixty-first tick posts the reset.
				if (this.activity.destroyed == false) {
					this.activity.countdownHandler.sendEmptyMessageDelayed(1,
							1000L);
				}
			} else {

				this.activity.countdownHandler.sendEmptyMessage(2);
			}
			break;
		case 2:

			this.activity.sendCodeButton.setText(this.activity.getResources()
					.getString(R.string.re_acquisition3));

			this.activity.canResend = true;

			this.activity.countdownSeconds = 60L;
			break;
		}
	}
}
