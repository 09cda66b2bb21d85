/*
 * Re-evaluates the SMS screen's next-step button on every global layout pass. While the keyboard
 * is shown, codeRequested is forced false and the button turns light yellow. Once the keyboard is
 * hidden, the flag and the strong yellow background follow whether smsCodeInput holds any text.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewTreeObserver;

import app.navigation.KeyboardUtil;
import com.belrerel.store238.R;

class SmsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final SMSVerificationBankCardActivity activity;

	SmsLayoutListener(SMSVerificationBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {

		if (KeyboardUtil.isKeyboardShown(this.activity.rootLayout.getRootView())) {
			this.activity.codeRequested = false;

			this.activity.nextStepButton
					.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
		} else {
			String content = this.activity.smsCodeInput.getText().toString();

			// For example, typing "1234" and closing the keyboard sets codeRequested true with the
			// strong background.
			if (content != null && !content.equals("")) {
				this.activity.codeRequested = true;

				this.activity.nextStepButton
						.setBackgroundResource(R.drawable.ellipse_yellow_background_bg);
			} else {
				this.activity.codeRequested = false;

				this.activity.nextStepButton
						.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
			}
		}
	}
}
