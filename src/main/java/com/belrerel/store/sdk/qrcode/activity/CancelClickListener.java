package com.belrerel.store.sdk.qrcode.activity;

import android.view.View;

/**
 * The cancel button: closes the scanner without a result.
 */
final class CancelClickListener implements View.OnClickListener {

	final CaptureActivity activity;

	CancelClickListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
