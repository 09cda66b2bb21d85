/*
 * Handles the reply to submitting a top-up order on PayWayStyleActivity and, on success, starts an
 * Alipay payment for it. The title is the account plus a label chosen by the activity's
 * paymentType, and fields in the reply can replace the account, the label and the price. A
 * positive price starts the payment with mode "4" and activity.handler. A zero price, a 1002 reply
 * or any other failure only shows a toast and leaves the screen open.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.MapTask;
import app.pay.AlipayOrderHelper;

import callback.RequestCallback;

import com.belrerel.store238.R;

import app.shop.Constants;

class PayWayStyleOrderCallback implements RequestCallback {
    final PayWayStyleActivity activity;
    private final MapTask response;
    private final String account;
    private final String price;

    PayWayStyleOrderCallback(PayWayStyleActivity activity, MapTask response, String account, String price) {
        this.activity = activity;
        this.response = response;
        this.account = account;
        this.price = price;
    }

    @Override
    public void onSuccess() {
        // Besides code 1000, the result map must be non-null and non-empty before any field is
        // read.
        if ((response.resultCode == 1000) && (response.result != null) && (!response.result.equals("")) && (response.result.size() != 0)) {
            String orderId = "";
            // The account and price given at construction are the fallbacks when the reply has no
            // recharge_account or no usable sale_amount.
            String orderName = account;
            String orderPrice = price;
            String subName = "";

            // paymentType "4", "5", "1" and "7" each get a fixed label, and "1" is wrapped with
            // the activity's family and itemName; any other type leaves the label empty unless the
            // reply supplies item_name.
            if (activity.paymentType.equals("4")) {
                subName = "话费充值";
            } else if (activity.paymentType.equals("5")) {
                subName = "流量充值";
            } else if (activity.paymentType.equals("1")) {
                subName = activity.family + "水电煤充值" + activity.itemName;
            } else if (activity.paymentType.equals("7")) {
                subName = "Q币充值";
            }

            // 不同充值类型不同返回字段
            if ((response.result.get("oid") != null) && (!response.result.get("oid").equals(""))) {
                response.result.get("oid").toString();
            }
            if ((response.result.get("billid") != null) && (!response.result.get("billid").equals(""))) {
                orderId = response.result.get("billid").toString();
            }
            if ((response.result.get("recharge_account") != null) && (!response.result.get("recharge_account").equals(""))) {
                orderName = response.result.get("recharge_account").toString();

            }
            // sale_amount replaces the price only if it parses to a non-zero float; a non-numeric
            // value makes Float.parseFloat throw NumberFormatException and ends onSuccess. An
            // accepted value is reformatted with Constants.twoDecimalFormat.
            if ((response.result.get("sale_amount") != null) && (!response.result.get("sale_amount").equals("")) && (Float.parseFloat(response.result.get("sale_amount").toString()) != 0)) {
                float salePrice = Float.parseFloat(response.result.get("sale_amount").toString());
                orderPrice = Constants.twoDecimalFormat.format(salePrice);
            }

            if ((response.result.get("item_name") != null) && (!response.result.get("item_name").equals(""))) {
                subName = response.result.get("item_name").toString();
            }

            if ((response.result.get("class_type") != null) && (!response.result.get("class_type").equals(""))) {
                response.result.get("class_type").toString();
            }
            // Example: account "A1" with paymentType "7" and no item_name gives "A1 Q币充值", which
            // is used as both the title and the description of the payment.
            String name = orderName + " " + subName;

            // A null, empty, zero or negative price gets the price_zero_submitted_invalid toast
            // and no payment starts; a non-numeric constructor price throws here.
            if (orderPrice != null && !orderPrice.equals("") && Float.parseFloat(orderPrice) > 0) {
                AlipayOrderHelper alipayHelper = new AlipayOrderHelper(activity, activity.handler, orderId, name, name, orderPrice, "4");
                alipayHelper.pay();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.price_zero_submitted_invalid), Toast.LENGTH_SHORT).show();

            }

            return;

        }

        // On code 1002 the toast depends on paymentType, and for types other than "4", "5", "1"
        // and "7" no toast is shown at all.
        if (response.resultCode == 1002) {

            if (activity.paymentType.equals("4")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_customer_service), Toast.LENGTH_SHORT).show();
            } else if (activity.paymentType.equals("5")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_customer_service2), Toast.LENGTH_SHORT).show();
            } else if (activity.paymentType.equals("1")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
            } else if (activity.paymentType.equals("7")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public void onFailure() {

        Toast.makeText(activity, activity.getResources().getString(R.string.orders_submitted_fail), Toast.LENGTH_SHORT).show();
    }
}
