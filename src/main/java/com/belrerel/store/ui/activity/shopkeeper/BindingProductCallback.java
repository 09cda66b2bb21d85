/*
 * Applies the response of a product binding request to ShopkeeperBindingProductActivity. onSuccess
 * first resets the screen to the entry form (enterLayout and bindingButton shown, qrCodeLayout
 * hidden). Only code 1000 with a non-empty result switches to the QR layout, copies name, twocode,
 * downimg and downmsg into the activity's fields, and draws a QR code for defaultShareUrl. Codes
 * 1003 and 1005 and all other codes each show their toast with the form left in place. onFailure
 * toasts and restores the same form.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import app.navigation.ViewUtils;
import app.net.MapTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class BindingProductCallback implements RequestCallback {

	final ShopkeeperBindingProductActivity activity;
	private final MapTask response;

	BindingProductCallback(ShopkeeperBindingProductActivity activity,
			MapTask response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		// busy is set to true on every outcome, in both onSuccess and onFailure.
		this.activity.busy = true;

		// Because the reset comes first, every path except a non-empty 1000 result leaves the
		// entry form on screen.
		this.activity.enterLayout.setVisibility(View.VISIBLE);
		this.activity.bindingButton.setVisibility(View.VISIBLE);
		this.activity.qrCodeLayout.setVisibility(View.GONE);
		if (this.response.resultCode == 1000) {

			if (this.response.result != null && this.response.result.size() != 0) {
				this.activity.enterLayout.setVisibility(View.GONE);
				this.activity.bindingButton.setVisibility(View.GONE);
				this.activity.qrCodeLayout.setVisibility(View.VISIBLE);

				// A missing or empty name keeps the productName the activity already holds, and
				// that value is displayed below as it is.
				if ((this.response.result.get("name") != null)
						&& (!this.response.result.get("name").equals(""))) {

					this.activity.productName = this.response.result.get(
							"name").toString();
				}

				this.activity.productNameText
						.setText(this.activity.productName);

				// Without a twocode the QR encodes the product name instead. For example, name
				// "Tea" and no twocode gives a QR of the text "Tea".
				if ((this.response.result.get("twocode") != null)
						&& (!this.response.result.get("twocode").equals(""))) {

					this.activity.defaultShareUrl = this.response.result.get(
							"twocode").toString();
				} else {

					this.activity.defaultShareUrl = this.activity.productName;
				}

				// shareLink and shareTitleOverride are only overwritten when present, so values
				// from an earlier response stay otherwise.
				if ((this.response.result.get("downimg") != null)
						&& (!this.response.result.get("downimg").equals(""))) {

					this.activity.shareLink = this.response.result.get(
							"downimg").toString();
				}

				if ((this.response.result.get("downmsg") != null)
						&& (!this.response.result.get("downmsg").equals(""))) {

					this.activity.shareTitleOverride = this.response.result
							.get("downmsg").toString();
				}

				// Runs last so the QR uses the defaultShareUrl chosen above.
				ViewUtils.showQrCode(this.activity,
						this.activity.qrImage, this.activity.defaultShareUrl);
			} else {

				Toast.makeText(
						this.activity,
						this.activity.getResources().getString(
								R.string.bind_failed), Toast.LENGTH_SHORT)
						.show();
			}
		} else if (this.response.resultCode == 1003) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.bind_nameorpassword_error),
					Toast.LENGTH_SHORT).show();
		} else if (this.response.resultCode == 1005) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.has_been_bound), Toast.LENGTH_SHORT)
					.show();
		} else {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.bind_failed), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		// After the toast, failure restores the same view state that onSuccess starts from.
		this.activity.busy = true;

		Toast.makeText(
				this.activity,
				this.activity.getResources()
						.getString(R.string.bind_failed),
				Toast.LENGTH_SHORT).show();

		this.activity.enterLayout.setVisibility(View.VISIBLE);
		this.activity.bindingButton.setVisibility(View.VISIBLE);
		this.activity.qrCodeLayout.setVisibility(View.GONE);
	}
}
