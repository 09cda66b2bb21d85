/*
 * Turns the reply of the card-number lookup into the bank row of AddBankCardActivity, writing the
 * activity's bankName, cardName, bankImage and bankLayout fields directly.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.ImageView;

import app.net.MapTask;
import callback.RequestCallback;
import image.ImageLoader;

/**
 * Shows the bank found for the typed card number: name, logo and the bank row. Any other reply
 * leaves the row hidden and the bank name unchanged.
 */
class SubmitBankCardCallback implements RequestCallback {

	final AddBankCardActivity activity;
	private final MapTask response;

	SubmitBankCardCallback(AddBankCardActivity activity, MapTask response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		// Success needs result code 1000 and a non-empty bankname, so a 1000 reply without a name
		// hides the row just as a failure does.
		if (response.resultCode == 1000 && response.result != null && response.result.size() != 0
				&& response.result.get("bankname") != null && !response.result.get("bankname").equals("")) {
			activity.bankName = response.result.get("bankname").toString();
			activity.cardName.setText(activity.bankName);
			// The logo is optional: without bankimg the name still shows and only the image is
			// removed.
			if (response.result.get("bankimg") != null && !response.result.get("bankimg").equals("")) {
				activity.bankImage.setVisibility(View.VISIBLE);
				ImageLoader.load(response.result.get("bankimg").toString(), activity.bankImage, ImageView.ScaleType.FIT_CENTER);
			} else {
				activity.bankImage.setVisibility(View.GONE);
			}
			activity.bankLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the row's space in the layout, so the views below it do not move.
			activity.bankLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onFailure() {
		// A failed request is treated like a reply with no bank.
		activity.bankLayout.setVisibility(View.INVISIBLE);
	}
}
