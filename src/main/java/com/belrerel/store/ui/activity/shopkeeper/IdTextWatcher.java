package com.belrerel.store.ui.activity.shopkeeper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the ID field while it has text and hides it when it is empty.
 */
class IdTextWatcher implements TextWatcher {
	final VerificationBankCardActivity activity;

	IdTextWatcher(VerificationBankCardActivity activity) {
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
		if (s == null || s.length() == 0) {
			activity.clearIdView.setVisibility(View.GONE);
		} else {
			activity.clearIdView.setVisibility(View.VISIBLE);
		}
	}
}
