/*
 * On each edit of a text field on the bank card verification screen, swaps two views: empty text
 * hides clearPhoneView and shows doubtView, and any text does the reverse. Only onTextChanged
 * acts.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNumberWatcher implements TextWatcher {
	final VerificationBankCardActivity activity;

	CardNumberWatcher(VerificationBankCardActivity activity) {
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
		// s holds the whole new text, so deleting the last character hides clearPhoneView again.
		if (s == null || s.length() == 0) {


			activity.clearPhoneView.setVisibility(View.GONE);
			activity.doubtView.setVisibility(View.VISIBLE);
		} else {

			activity.clearPhoneView.setVisibility(View.VISIBLE);
			activity.doubtView.setVisibility(View.GONE);
		}
	}
}
