/*
 * Handles the reply to a recharge request on PayWayActivity and starts payment by pay type. Type
 * "4" sends the oid to the WeChat prepay requester. Type "3" sends the recharge code, fixed titles
 * and the amount given at construction to the Alipay helper. Type "2" passes both ids to the
 * activity's payByChange. Both payment helpers get mode "2" here instead of the order path's "1",
 * and no branch closes the screen.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import app.net.MapTask;
import app.pay.AlipayOrderHelper;
import app.pay2.WechatPayRequester;

import callback.RequestCallback;

import com.belrerel.store238.R;

class PayWayRechargeCallback implements RequestCallback {
    final PayWayActivity activity;
    private final MapTask response;
    private final String payType;
    private final String amount;

    PayWayRechargeCallback(PayWayActivity activity, MapTask response, String payType, String amount) {
        this.activity = activity;
        this.response = response;
        this.payType = payType;
        this.amount = amount;
    }

    @Override
    public void onSuccess() {
        // The code must be 1000 and the result map non-null and non-empty, or the code falls
        // through to the failure toast at the end.
        if ((response.resultCode == 1000) && (response.result != null) && (response.result.size() != 0)) {
            String oid = "";
            String recharge_code = "";

            // oid and recharge_code stay empty strings when the reply lacks them or holds an empty
            // value, and are passed on as empty.
            if ((response.result.get("oid") != null) && (!response.result.get("oid").equals(""))) {
                oid = response.result.get("oid").toString();
            }
            if ((response.result.get("recharge_code") != null) && (!response.result.get("recharge_code").equals(""))) {
                recharge_code = response.result.get("recharge_code").toString();
            }
            if (this.payType.equals("4")) {
                WechatPayRequester wechatPayRequester = new WechatPayRequester(activity, activity.handler, oid, "2");
                wechatPayRequester.requestPrepay();
            } else if (this.payType.equals("3")) {
                AlipayOrderHelper alipayHelper = new AlipayOrderHelper(activity, activity.payHandler, recharge_code, "充值", "充值豆子", amount, "2");
                alipayHelper.pay();
            } else if (this.payType.equals("2")) {
                activity.payByChange(oid, recharge_code);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

            }

            // The return stops a handled reply from also reaching the failure toast below; an
            // unknown pay type has already shown its own failure toast inside the branch.
            return;

        }

        // 充值失败处理
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFailure() {

        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
