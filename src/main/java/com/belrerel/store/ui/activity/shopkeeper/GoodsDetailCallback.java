/*
 * Fills the goods detail edit form from a goods detail response. On code 1000 with a non-empty
 * map, it stores the map as goodsInfo, copies name, price, amount and description into the inputs,
 * and reads status. It then ticks radio0 or radio1 from status, with a mapping that depends on
 * mode: in mode "3", status "2" ticks radio1; in other modes, status "0" does. Any other response,
 * or a failed request, toasts the generic failure message.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import app.net.MapTask;
import app.shop.Constants;
import callback.RequestCallback;
import com.belrerel.store238.R;

class GoodsDetailCallback implements RequestCallback {

	final ShopkeeperGoodsDetailActivity activity;
	private final MapTask response;
	private final String mode;

	GoodsDetailCallback(ShopkeeperGoodsDetailActivity activity,
			MapTask response, String mode) {
		this.activity = activity;
		this.response = response;
		this.mode = mode;
	}

	@Override
	public void onSuccess() {
		if (this.response.resultCode == 1000 && this.response.result != null
				&& !this.response.result.equals("")
				&& this.response.result.size() != 0) {

			this.activity.goodsInfo = this.response.result;

			if (this.activity.goodsInfo != null
					&& this.activity.goodsInfo.size() != 0) {

				if (this.activity.goodsInfo.get("name") != null
						&& !this.activity.goodsInfo.get("name").equals("")) {

					this.activity.nameInput.setText(this.activity.goodsInfo
							.get("name").toString());
				}

				// Price defaults to 0 and is always shown through Constants.twoDecimalFormat. A
				// non-numeric value makes parseFloat throw NumberFormatException.
				float price = 0;
				if (this.activity.goodsInfo.get("price") != null
						&& !this.activity.goodsInfo.get("price").equals("")) {

					price = Float.parseFloat(this.activity.goodsInfo.get(
							"price").toString());
				}

				this.activity.priceInput
						.setText(""
								+ Constants.twoDecimalFormat
										.format(price));

				int amount = 0;
				if (this.activity.goodsInfo.get("amount") != null
						&& !this.activity.goodsInfo.get("amount").equals("")) {

					// Amount is parsed as a float and then truncated toward zero, so "12.7" shows
					// as 12.
					amount = (int) Float.parseFloat(this.activity.goodsInfo
							.get("amount").toString());
				}

				this.activity.stockInput.setText("" + amount);

				if (this.activity.goodsInfo.get("description") != null
						&& !this.activity.goodsInfo.get("description")
								.equals("")) {

					this.activity.describeInput.setText(this.activity.goodsInfo
							.get("description").toString());
				}

				if (this.activity.goodsInfo.get("status") != null
						&& !this.activity.goodsInfo.get("status").equals("")) {

					// A missing status keeps the activity's prior value, which the radio choice
					// below then reads.
					this.activity.status = this.activity.goodsInfo.get(
							"status").toString();
				}

				// Status "1" ticks radio0 in both modes. A status outside the mode's pair, such as
				// "2" outside mode "3", leaves both radios unchanged.
				if (this.mode.equals("3")) {

					if (this.activity.status.equals("1")) {

						this.activity.radio0.setChecked(true);
					} else if (this.activity.status.equals("2")) {

						this.activity.radio1.setChecked(true);
					}

				} else if (this.activity.status.equals("1")) {

					this.activity.radio0.setChecked(true);
				} else if (this.activity.status.equals("0")) {

					this.activity.radio1.setChecked(true);
				}
			}
		} else {

			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(R.string.failure),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.failure),
				Toast.LENGTH_SHORT).show();
	}
}
