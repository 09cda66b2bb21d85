/*
 * Handles clicks on the checkbox of the bank card verification screen by setting the activity's
 * flags and the next button's background. Ticking it sets submitEnabled. It also sets cardValid
 * and the strong yellow background, but only when the cardholder, ID and phone fields all hold
 * text. Unticking clears both flags and shows the light background. VerificationLayoutListener
 * later re-checks the same rule, reading submitEnabled.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.CheckBox;

import com.belrerel.store238.R;

class AgreementCheckListener implements View.OnClickListener {

	final VerificationBankCardActivity activity;

	AgreementCheckListener(VerificationBankCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The cast needs the listener to sit on a CheckBox. By the time onClick runs, isChecked
		// already reports the toggled state.
		CheckBox agreementCheckBox = (CheckBox) v;
		boolean isChecked = agreementCheckBox.isChecked();
		if (isChecked == true) {

			activity.submitEnabled = true;
			String cardholder = activity.cardholderInput.getText()
					.toString();
			String id = activity.idInput.getText().toString();
			String phone = activity.phoneInput.getText().toString();
			// Only exactly empty strings count as missing, so a field holding just a space passes.
			if (cardholder.equals("") || id.equals("")
					|| phone.equals("")) {
				activity.cardValid = false;

				activity.nextButton
						.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
			} else {
				activity.cardValid = true;
				activity.nextButton
						.setBackgroundResource(R.drawable.ellipse_yellow_background_bg);

			}
		} else {

			activity.submitEnabled = false;
			activity.cardValid = false;

			activity.nextButton
					.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
		}
	}
}
