/*
 * Applies the response of a query for an existing binding to the binding screen. The type given by
 * the caller picks which nested map of the result is read: 1 reads "shop", 2 reads "mall" and 3
 * reads "yk"; any other type reads nothing. If that map is present and non-empty, the screen
 * switches to the QR layout and fills the name, share URL, link and title in the same way as
 * BindingProductCallback. Otherwise the entry form set at the start stays. This class shows no
 * toast on any path.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;
import app.net.MapTask;
import callback.RequestCallback;

class BindingProductQueryCallback implements RequestCallback {
	final ShopkeeperBindingProductActivity activity;
	private final MapTask response;
	private final int type;

	BindingProductQueryCallback(ShopkeeperBindingProductActivity activity,
			MapTask response, int type) {
		this.activity = activity;
		this.response = response;
		this.type = type;
	}

	@Override
	public void onSuccess() {
		this.activity.busy = true;

		this.activity.enterLayout.setVisibility(View.VISIBLE);
		this.activity.bindingButton.setVisibility(View.VISIBLE);
		this.activity.qrCodeLayout.setVisibility(View.GONE);
		if ((this.response.resultCode == 1000)
				&& (this.response.result != null)
				&& (this.response.result.size() != 0)) {
			int type = this.type;
			DataMap data = null;
			if (type == 1) {
				if ((this.response.result.get("shop") != null)
						&& (!this.response.result.get("shop").equals(""))) {
					// The cast expects a non-empty value under that key to be a DataMap; a value
					// of another type throws ClassCastException.
					data = (DataMap) this.response.result.get("shop");
				}

			} else if (type == 2) {
				if ((this.response.result.get("mall") != null)
						&& (!this.response.result.get("mall").equals(""))) {
					data = (DataMap) this.response.result.get("mall");
				}

			} else if (type == 3) {
				if ((this.response.result.get("yk") != null)
						&& (!this.response.result.get("yk").equals(""))) {
					data = (DataMap) this.response.result.get("yk");
				}
			}

			// Returning here leaves the entry form visible. Examples are type 2 with no "mall"
			// entry, or an unknown type such as 4.
			if (data == null || data.size() == 0) {
				return;
			}

			this.activity.enterLayout.setVisibility(View.GONE);
			this.activity.bindingButton.setVisibility(View.GONE);
			this.activity.qrCodeLayout.setVisibility(View.VISIBLE);

			if ((data.get("name") != null) && (!data.get("name").equals(""))) {

				this.activity.productName = data.get("name").toString();
			}

			this.activity.productNameText.setText(this.activity.productName);

			if ((data.get("twocode") != null)
					&& (!data.get("twocode").equals(""))) {

				this.activity.defaultShareUrl = data.get("twocode").toString();
			} else {

				// Falls back to the product name as the QR content when twocode is missing or
				// empty.
				this.activity.defaultShareUrl = this.activity.productName;
			}

			if ((data.get("downimg") != null)
					&& (!data.get("downimg").equals(""))) {

				this.activity.shareLink = data.get("downimg").toString();
			}

			if ((data.get("downmsg") != null)
					&& (!data.get("downmsg").equals(""))) {

				this.activity.shareTitleOverride = data.get("downmsg")
						.toString();
			}
			ViewUtils.showQrCode(this.activity, this.activity.qrImage,
					this.activity.defaultShareUrl);
		}
	}

	@Override
	public void onFailure() {

		// Failure only restores the entry form and shows no message.
		this.activity.busy = true;

		this.activity.enterLayout.setVisibility(View.VISIBLE);
		this.activity.bindingButton.setVisibility(View.VISIBLE);
		this.activity.qrCodeLayout.setVisibility(View.GONE);
	}
}
