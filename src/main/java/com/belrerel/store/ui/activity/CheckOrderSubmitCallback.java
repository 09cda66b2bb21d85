/*
 * Handles the order submission reply. Code 1000 with both an oid and a sum opens PayWayActivity
 * with those two values and closes the checkout; a reply missing either one shows a failure toast.
 * Code 1005 puts the returned goods name in front of the inventory message, code 1007 shows the
 * zero-price message, and any other code or a network failure shows the generic submit failure.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import callback.RequestCallback;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;
import app.net.MapTask;
import app.shop.AppState;

class CheckOrderSubmitCallback implements RequestCallback {
	final MyCheckOrderActivity checkOrderActivity;
	private final MapTask response;
	
	CheckOrderSubmitCallback(MyCheckOrderActivity checkOrderActivity, MapTask response) {
		this.checkOrderActivity = checkOrderActivity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (response.resultCode == 1000 && response.result != null && !response.result.equals("") && response.result.size() != 0) {
			if (response.result.get("oid") != null && !response.result.get("oid").equals("") && response.result.get("sum") != null && !response.result.get("sum").equals("")) {
				String oid = response.result.get("oid").toString();
				String sum = response.result.get("sum").toString();

				// When the checkout came from fromType "4", the quick cart is emptied and the
				// SugooCar preference is set to true, but only if the cart held items.
				if (checkOrderActivity.fromType.equals("4")) {

					if (AppState.quickCart != null && AppState.quickCart.size() > 0) {
						AppState.quickCart.clear();

						PrefsManager.getInstance().getEditor().putBoolean("SugooCar", true).commit();
					}

				}

				Intent intent = new Intent(checkOrderActivity, PayWayActivity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("sum", sum);
				// The pay screen is started before finish, so going back from payment does not
				// return to this checkout.
				checkOrderActivity.startActivity(intent);
				checkOrderActivity.finish();
			} else {
				Toast.makeText(checkOrderActivity, checkOrderActivity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
			}
		} else {
			if (response.resultCode == 1005) {
				String gname = "";

				// A missing goods name leaves the toast with only the inventory text.
				if (response.result.get("gname") != null && !response.result.get("gname").equals("")) {
					gname = response.result.get("gname").toString();
				}

				Toast.makeText(checkOrderActivity, gname + checkOrderActivity.getResources().getString(R.string.inventory), Toast.LENGTH_LONG).show();
			} else if (response.resultCode == 1007) {
				Toast.makeText(checkOrderActivity, checkOrderActivity.getResources().getString(R.string.price_zero_submitted_invalid2), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(checkOrderActivity, checkOrderActivity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(checkOrderActivity, checkOrderActivity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
	}
}
