/*
 * Turns the server's reply to a flow recharge order into a payment request. On code 1000 with a
 * non-empty result, it builds the payment body and amount and prefers server values over those
 * passed in. It then starts an order helper with the activity's handler. Code 1002, other codes
 * and a failed request each show an error toast.
 */
package com.belrerel.store.ui.activity.recharge;

import android.widget.Toast;

import app.net.MapTask;
import app.pay.AlipayOrderHelper;
import app.shop.Constants;
import callback.RequestCallback;
import com.belrerel.store238.R;

class SubmitCallback implements RequestCallback {
	SubmitCallback(RechargeFlowActivity activity, MapTask mapTask,
			String number, int amount) {
		this.activity = activity;
		this.mapTask = mapTask;
		this.number = number;
		this.amount = amount;
	}

	final RechargeFlowActivity activity;

	private final MapTask mapTask;
	private final String number;
	private final int amount;

	@Override
	public void onFailure() {
		Toast.makeText(this.activity,
				this.activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess() {
		if (this.mapTask.resultCode == 1000&&
				this.mapTask.result != null && 
				!this.mapTask.result.equals("") && this.mapTask.result.size() != 0) {
			String billid = "";
			// Defaults come from the constructor: the number as the account and the integer amount
			// as text, so amount 5 gives "5".
			String recharge_account = this.number;
			float sale_amount = 0;
			String amountString = String.valueOf(this.amount);
			String item_name = "流量充值";
			if (this.mapTask.result.get("oid") != null
					&& !this.mapTask.result.get("oid")
							.equals("")) {
				this.mapTask.result.get("oid").toString();
			}
			if (this.mapTask.result.get("billid") != null
					&& !this.mapTask.result.get("billid")
							.equals("")) {
				billid = this.mapTask.result.get("billid").toString();
			}
			if (this.mapTask.result.get("recharge_account") != null
					&& !this.mapTask.result.get("recharge_account")
							.equals("")) {
				recharge_account = this.mapTask.result.get("recharge_account").toString();
			}
			// A non-zero sale_amount replaces the amount and is formatted with twoDecimalFormat; a
			// value that is not a number makes parseFloat throw NumberFormatException here.
			if ((this.mapTask.result.get("sale_amount") != null
					&& !this.mapTask.result.get("sale_amount").equals(""))&&
					Float.parseFloat(this.mapTask.result.get("sale_amount").toString())!=0) {
				sale_amount = Float.parseFloat(this.mapTask.result.get("sale_amount").toString());
				amountString = Constants.twoDecimalFormat.format(sale_amount);
			}
			if(this.mapTask.result.get("item_name") != null &&
					!this.mapTask.result.get("item_name").equals("")){
				item_name = this.mapTask.result.get("item_name").toString();
			}
			if(this.mapTask.result.get("class_type") != null &&
					!this.mapTask.result.get("class_type").equals("")){
				this.mapTask.result.get("class_type").toString();
			}
			
			// The body is the account and the item name joined by a space, and it is passed twice
			// to the helper.
			String body = recharge_account+" "+item_name;
			// Payment starts only for an amount above zero; otherwise the user gets the zero-price
			// toast.
			if (amountString != null && !amountString.equals("")&&
					Float.parseFloat(amountString)>0) {
				AlipayOrderHelper orderHelper = new AlipayOrderHelper(
						this.activity,
						this.activity.handler, billid,
						body, body, amountString, "4");
				orderHelper.pay();
			} else {
				Toast.makeText(
						this.activity,
						this.activity.getResources()
								.getString(
										R.string.price_zero_submitted_invalid),
						Toast.LENGTH_SHORT).show();
			}
		} else if (this.mapTask.resultCode == 1002) {
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.please_customer_service2),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this.activity,
					this.activity.getResources().getString(
							R.string.orders_submitted_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

}
