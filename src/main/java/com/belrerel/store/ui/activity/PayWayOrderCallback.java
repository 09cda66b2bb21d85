/*
 * Handles the server's reply to placing an order on PayWayActivity and passes the order on
 * according to the chosen pay type. The reply's fields are read into strings with fallbacks. Type
 * "4" then starts a WeChat prepay request and "3" starts an Alipay payment, and any other type
 * shows the submitted toast and closes the screen. Any other code, or an empty result, only shows
 * a failure toast and leaves the screen open.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.MapTask;
import app.pay.AlipayOrderHelper;
import app.pay2.WechatPayRequester;

import callback.RequestCallback;

import com.belrerel.store238.R;

class PayWayOrderCallback implements RequestCallback {
    final PayWayActivity activity;
    private final MapTask response;
    private final String payType;

    PayWayOrderCallback(PayWayActivity activity, MapTask response, String payType) {
        this.activity = activity;
        this.response = response;
        this.payType = payType;
    }

    @Override
    public void onSuccess() {
        // All three conditions must hold: a code of 1000 with a null or empty result map still
        // takes the failure toast.
        if ((response.resultCode == 1000) && (response.result != null) && (response.result.size() != 0)) {
            // Each field keeps its default unless the reply has a non-null value that is not equal
            // to the empty string; gname and desc fall back to fixed placeholder name and
            // description text.
            String oid = "";
            String ocode = "";
            String sum = "";
            String gname = "商品名称";
            String desc = "商品描述";
            if ((response.result.get("oid") != null) && (!response.result.get("oid").equals(""))) {
                oid = response.result.get("oid").toString();
            }
            if ((response.result.get("ocode") != null) && (!response.result.get("ocode").equals(""))) {
                ocode = response.result.get("ocode").toString();
            }
            if ((response.result.get("sum") != null) && (!response.result.get("sum").equals(""))) {
                sum = response.result.get("sum").toString();
            }
            if ((response.result.get("gname") != null) && (!response.result.get("gname").equals(""))) {
                gname = response.result.get("gname").toString();
            }
            if ((response.result.get("desc") != null) && (!response.result.get("desc").equals(""))) {
                desc = response.result.get("desc").toString();
            }

            if (this.payType.equals("4")) {
                // The WeChat path gets the oid, mode "1" and activity.handler. The Alipay path
                // gets ocode rather than oid and the separate payHandler. The screen stays open on
                // both paths.
                WechatPayRequester wechatPayRequester = new WechatPayRequester(activity, activity.handler, oid, "1");
                wechatPayRequester.requestPrepay();
            } else if (this.payType.equals("3")) {
                AlipayOrderHelper alipayHelper = new AlipayOrderHelper(activity, activity.payHandler, ocode, gname, desc, sum, "1");
                alipayHelper.pay();
            } else if (this.payType.equals("2")) {
                // Small change has paid the order.
                Toast.makeText(activity, activity.getResources().getString(R.string.order_submitted_successfully), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
            else {
                // Pay types other than "2", "3" and "4" are treated like "2": the submitted toast
                // is shown and the screen closes.
                Toast.makeText(activity, activity.getResources().getString(R.string.order_submitted_successfully), Toast.LENGTH_SHORT).show();

                activity.finish();
            }
        } else {
            // 下单失败处理
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onFailure() {

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
