/*
 * Handles the reply to a mobile recharge order. A successful, non-empty result map yields the
 * trade number, account, amount and item name, with the values this callback was built with as
 * fallbacks. Those values start a payment through AlipayOrderHelper, which is given the activity's
 * handler. Any other reply, and any failed request, only shows a toast.
 */
package com.belrerel.store.ui.activity.recharge;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.MapTask;
import app.pay.AlipayOrderHelper;
import app.shop.Constants;

class OrderSubmitCallback implements RequestCallback {
    final RechargeMobilePhoneActivity activity;
    private final MapTask response;
    private final String phoneNumber;
    private final int amount;

    OrderSubmitCallback(RechargeMobilePhoneActivity activity, MapTask response, String phoneNumber, int amount) {
        this.activity = activity;
        this.response = response;
        this.phoneNumber = phoneNumber;
        this.amount = amount;
    }

    @Override
    public void onSuccess() {

        // Only code 1000 with a non-null, non-empty result map goes on to payment. Every other
        // reply falls to the toast branch at the end.
        if (response.resultCode == 1000 && response.result != null &&
                !response.result.equals("") && response.result.size() != 0) {

            // These defaults are used when the reply lacks a key: an empty trade number, the
            // entered phone number, the integer amount as text (50 becomes "50"), and a fixed item
            // name.
            String outTradeNum = "";
            String recharge_account = phoneNumber;
            String saleAmount = String.valueOf(amount);
            String itemName = "话费充值";

            if (response.result.get("oid") != null &&
                    !response.result.get("oid").equals("")) {
                response.result.get("oid").toString();
            }
            if (response.result.get("billid") != null &&
                    !response.result.get("billid").equals("")) {
                outTradeNum = response.result.get("billid").toString();
            }
            if (response.result.get("recharge_account") != null &&
                    !response.result.get("recharge_account").equals("")) {
                recharge_account = response.result.get("recharge_account").toString();
            }
            // sale_amount replaces the default only when it parses to a non-zero number, and it is
            // then formatted through Constants.twoDecimalFormat. A value that is not numeric
            // throws NumberFormatException out of onSuccess.
            if (response.result.get("sale_amount") != null &&
                    !response.result.get("sale_amount").equals("") && Float.parseFloat(response.result.get("sale_amount").toString()) != 0) {
                float tempAmount = Float.parseFloat(response.result.get("sale_amount").toString());
                saleAmount = Constants.twoDecimalFormat.format(tempAmount);
            }
            if (response.result.get("item_name") != null &&
                    !response.result.get("item_name").equals("")) {
                itemName = response.result.get("item_name").toString();
            }
            if (response.result.get("class_type") != null &&
                    !response.result.get("class_type").equals("")) {
                response.result.get("class_type").toString();
            }

            // The payment helper gets this one string as both its subject and its body: the
            // account, a space, then the item name.
            String body = recharge_account + " " + itemName;

            // A missing, empty or non-positive amount shows the zero-price toast instead of
            // paying. This happens, for example, when the fallback amount was 0 and the reply had
            // no usable sale_amount.
            if (saleAmount == null || saleAmount.equals("") || Float.parseFloat(saleAmount) <= 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.price_zero_submitted_invalid), Toast.LENGTH_SHORT).show();
            } else {
                AlipayOrderHelper alipayOrderHelper = new AlipayOrderHelper(activity,
                        activity.handler, outTradeNum, body, body, saleAmount, "4");
                alipayOrderHelper.pay();
            }

        } else {
            // Code 1002 gets its own customer-service toast. Any other code, including 1000 with
            // an empty map, gets the generic failure toast.
            if (response.resultCode == 1002) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_customer_service), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
    }
}
