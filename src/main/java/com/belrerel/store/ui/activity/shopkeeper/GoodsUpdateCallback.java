/*
 * Reports the result of saving goods changes, held in a GetTask. Code 1000 toasts success and
 * closes the detail screen, and code 1007 toasts the unauthorized-shop message. Any other code, or
 * a failed request, toasts the generic failure.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class GoodsUpdateCallback implements RequestCallback {

	final ShopkeeperGoodsDetailActivity activity;
	private final GetTask response;

	GoodsUpdateCallback(ShopkeeperGoodsDetailActivity activity,
			GetTask response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (this.response.resultCode == 1000) {

			Toast.makeText(
					this.activity,
					this.activity.getResources()
							.getString(R.string.the_success),
					Toast.LENGTH_SHORT).show();

			// Only code 1000 closes the screen; on every other outcome the form stays open with
			// its edits.
			this.activity.finish();
		} else if (this.response.resultCode == 1007) {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.unauthorized_shops), Toast.LENGTH_SHORT)
					.show();
		} else {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(R.string.failure),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(
				this.activity,
				this.activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
	}
}
