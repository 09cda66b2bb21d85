/*
 * Fills the checkout screen from the order query reply. On code 1000 with a non-empty result it
 * may fill the delivery address, then installs a new list adapter over the returned goods and
 * shows the freight, the total, the discount and the goods subtotal. Any other code, an empty
 * result or a network failure installs an adapter with no items and shows a failure toast. Every
 * value is written straight into the activity's fields, which later steps such as commitOrder
 * read.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.Toast;

import callback.RequestCallback;
import com.belrerel.store238.R;
import app.data.DataMap;
import app.net.MapTask;

import java.util.ArrayList;

class CheckOrderLoadCallback implements RequestCallback {
	final MyCheckOrderActivity checkOrderActivity;
	private final MapTask response;
	
	CheckOrderLoadCallback(MyCheckOrderActivity checkOrderActivity, MapTask response) {
		this.checkOrderActivity = checkOrderActivity;
		this.response = response;
	}

	@Override
	public void onSuccess() {
		if (response.resultCode == 1000 && response.result != null && !response.result.equals("") && response.result.size() != 0) {
			// The address fields are touched only when the activity's skipRefresh flag is set;
			// otherwise the address already on screen is kept.
			if (checkOrderActivity.skipRefresh) {
				// A reply without an address leaves the earlier addressInfo in place, so the check
				// below can still fill the labels from it.
				if (response.result.get("address") != null && !response.result.get("address").equals("")) {
					checkOrderActivity.addressInfo = (DataMap) response.result.get("address");
				}

				// The labels change only when name, phone and aid are all present; a partial
				// address leaves the previous text and addressId.
				if (checkOrderActivity.addressInfo != null && !checkOrderActivity.addressInfo.equals("")
						&& checkOrderActivity.addressInfo.get("uname") != null && !checkOrderActivity.addressInfo.get("uname").equals("")
						&& checkOrderActivity.addressInfo.get("phone") != null && !checkOrderActivity.addressInfo.get("phone").equals("")
						&& checkOrderActivity.addressInfo.get("aid") != null && !checkOrderActivity.addressInfo.get("aid").equals("")) {
					checkOrderActivity.nameText.setText(checkOrderActivity.addressInfo.get("uname").toString());
					checkOrderActivity.phoneText.setText(checkOrderActivity.addressInfo.get("phone").toString());
					checkOrderActivity.addressId = checkOrderActivity.addressInfo.get("aid").toString();

					String end = "";
					int province = 0;
					int city = 0;
					int district = 0;

					if (checkOrderActivity.addressInfo.get("address") != null && !checkOrderActivity.addressInfo.get("address").equals("")) {
						end = checkOrderActivity.addressInfo.get("address").toString();
					}

					if (checkOrderActivity.addressInfo.get("province") != null && !checkOrderActivity.addressInfo.get("province").equals("")) {
						// Region codes may arrive as decimals such as 12.0, so they are parsed as
						// float and cut to int; 0 stands for absent and produces no name.
						province = (int) Float.parseFloat(checkOrderActivity.addressInfo.get("province").toString());
					}

					if (checkOrderActivity.addressInfo.get("city") != null && !checkOrderActivity.addressInfo.get("city").equals("")) {
						city = (int) Float.parseFloat(checkOrderActivity.addressInfo.get("city").toString());
					}

					if (checkOrderActivity.addressInfo.get("district") != null && !checkOrderActivity.addressInfo.get("district").equals("")) {
						district = (int) Float.parseFloat(checkOrderActivity.addressInfo.get("district").toString());
					}

					String provinceString = "";
					if (province != 0) {
						if (checkOrderActivity.cityPicker != null) {
							provinceString = checkOrderActivity.cityPicker.getAreaName(province);
						}
					}

					String cityString = "";
					if (city != 0) {
						if (checkOrderActivity.cityPicker != null) {
							cityString = checkOrderActivity.cityPicker.getAreaName(city);
						}
					}

					String districtString = "";
					if (district != 0) {
						if (checkOrderActivity.cityPicker != null) {
							districtString = checkOrderActivity.cityPicker.getAreaName(district);
						}
					}

					// The parts are joined without separators in the order province, city,
					// district, street; a missing part or a null cityPicker adds an empty string.
					checkOrderActivity.addressText.setText(provinceString + cityString + districtString + end);
				}
			}

			if (response.result.get("goods") != null && !response.result.get("goods").equals("")) {
				// Without goods in the reply the previous orderItems are kept, and the adapter
				// below is rebuilt over them.
				checkOrderActivity.orderItems = (ArrayList<DataMap<String, Object>>) response.result.get("goods");
			}

			// A fresh adapter is made on every reply instead of notifying the old one, and it
			// shares refreshHandler for row events.
			checkOrderActivity.adapter = checkOrderActivity.new CheckOrderAdapter(checkOrderActivity, checkOrderActivity.orderItems, checkOrderActivity.refreshHandler);
			checkOrderActivity.listView.setAdapter(checkOrderActivity.adapter);

			if (response.result.get("express") != null && !response.result.get("express").equals("")) {
				// Totals absent from the reply keep the value the activity already held.
				checkOrderActivity.freightTotal = Float.parseFloat(response.result.get("express").toString());
			}

			checkOrderActivity.freightText.setText("+ " + checkOrderActivity.getResources().getString(R.string.currency_symbol) + checkOrderActivity.priceFormat.format(checkOrderActivity.freightTotal));

			if (response.result.get("sum") != null && !response.result.get("sum").equals("")) {
				checkOrderActivity.goodsMoneyTotal = Float.parseFloat(response.result.get("sum").toString());
			}

			checkOrderActivity.totalSumText.setText(checkOrderActivity.getResources().getString(R.string.currency_symbol) + checkOrderActivity.priceFormat.format(checkOrderActivity.goodsMoneyTotal));

			if (response.result.get("cut_money") != null && !response.result.get("cut_money").equals("")) {
				checkOrderActivity.minusTotal = Float.parseFloat(response.result.get("cut_money").toString());
			}

			checkOrderActivity.immediatelyMinusMoneyText.setText("- " + checkOrderActivity.getResources().getString(R.string.currency_symbol) + checkOrderActivity.priceFormat.format(checkOrderActivity.minusTotal));

			// The discount row is hidden when the cut amount is zero or negative.
			if (checkOrderActivity.minusTotal > 0) {
				checkOrderActivity.immediatelyMinusLayout.setVisibility(View.VISIBLE);
			} else {
				checkOrderActivity.immediatelyMinusLayout.setVisibility(View.GONE);
			}

			// The goods subtotal is derived from the payable sum as sum minus freight plus
			// discount; for example, sum 95, freight 10 and cut 5 give 90.
			checkOrderActivity.goodsMoneyText.setText(checkOrderActivity.getResources().getString(R.string.currency_symbol) + checkOrderActivity.priceFormat.format((checkOrderActivity.goodsMoneyTotal - checkOrderActivity.freightTotal + checkOrderActivity.minusTotal)));
		} else {
			// Any code other than 1000, or an empty result, clears the list by giving the adapter
			// null items.
			checkOrderActivity.adapter = checkOrderActivity.new CheckOrderAdapter(checkOrderActivity, null, checkOrderActivity.refreshHandler);
			checkOrderActivity.listView.setAdapter(checkOrderActivity.adapter);
			Toast.makeText(checkOrderActivity, checkOrderActivity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		checkOrderActivity.adapter = checkOrderActivity.new CheckOrderAdapter(checkOrderActivity, null, checkOrderActivity.refreshHandler);
		checkOrderActivity.listView.setAdapter(checkOrderActivity.adapter);
		Toast.makeText(checkOrderActivity, checkOrderActivity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
	}
}
