/*
 * Handles the balance response for the revenue screen. On result code 1000 with a non-empty map,
 * it splits the balance into an integer part and a decimal part shown in two text views. Any other
 * result, or a failed request, shows a failure toast.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.MapTask;
import app.navigation.ViewUtils;

/**
 * 
 * 
 * @Description 获取收益信息回调
 * 
 */
class RevenueCallback implements RequestCallback {
	final RevenueManagementActivity activity;
	private final MapTask task;
	
	RevenueCallback(RevenueManagementActivity activity, MapTask task) {
		this.activity = activity;
		this.task = task;
	}
	
	@Override
	public void onSuccess() {
		if (task.resultCode == 1000
				&& task.result != null && task.result.size() != 0) {

			// A missing, empty or zero balance yields 0; otherwise Float.parseFloat reads the
			// text, and it throws NumberFormatException on non-numeric text. Math.floor then makes
			// 12.5 give 12 for the integer view.
			float num = (task.result.get("balance") != null
					&& !task.result.get("balance").equals("") && Float
					.parseFloat(task.result.get("balance").toString()) != 0) ? Float
					.parseFloat(task.result.get("balance").toString()) : 0;

			// 整数部分
			int integer = (int) Math.floor(num);
			activity.priceText.setText(integer+"");

			// 小数部分
			activity.priceDecimalText.setText("."
					+ ViewUtils.toDiscountText(num, integer));

		} else {
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.failure),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure() {
		Toast.makeText(
				activity,
				activity.getResources().getString(
						R.string.failure),
				Toast.LENGTH_SHORT).show();
	}
}
