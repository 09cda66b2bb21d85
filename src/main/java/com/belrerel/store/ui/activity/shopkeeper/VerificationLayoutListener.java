/*
 * Re-checks on every global layout pass whether the bank card form may be submitted. While the
 * keyboard is shown, cardValid is forced false and the next button turns light yellow. Once the
 * keyboard is hidden, cardValid becomes true only when submitEnabled, which AgreementCheckListener
 * sets, is true and the cardholder, ID and phone fields all hold text. The button background
 * follows that result.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewTreeObserver;

import app.navigation.KeyboardUtil;
import com.belrerel.store238.R;

class VerificationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final VerificationBankCardActivity activity;

	VerificationLayoutListener(VerificationBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {

		if (KeyboardUtil.isKeyboardShown(this.activity.rootLayout.getRootView())) {
			this.activity.cardValid = false;

			activity.nextButton
					.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
		} else {
			// For example, with the agreement ticked, phone still empty and the keyboard closed,
			// cardValid stays false and the background light.
			if (this.activity.submitEnabled) {
				String cardholder = activity.cardholderInput.getText()
						.toString();
				String id = activity.idInput.getText().toString();
				String phone = activity.phoneInput.getText().toString();
				if (cardholder.equals("") || id.equals("")
						|| phone.equals("")) {
					this.activity.cardValid = false;
					activity.nextButton
							.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
				} else {
					this.activity.cardValid = true;
					activity.nextButton
							.setBackgroundResource(R.drawable.ellipse_yellow_background_bg);
				}
			} else {
				this.activity.cardValid = false;
				activity.nextButton
						.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
			}
		}
	}
}
