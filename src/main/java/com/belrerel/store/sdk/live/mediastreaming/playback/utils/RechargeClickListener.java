/*
 * Opens the bean recharge list from the gift popup, passing the popup's cid as the "cid" extra, or
 * opens the login screen when AppState.user has no token.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.shop.AppState;

import com.belrerel.store.sdk.live.mediastreaming.playback.BeanRechargeListActivity;
import com.belrerel.store.ui.activity.LoginActivity;

class RechargeClickListener implements View.OnClickListener {
    final GiftPopupWindow popup;
    private final Activity activity;

    RechargeClickListener(GiftPopupWindow host, Activity activity) {
        this.popup = host;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.75f);
        // Applies the same non-empty token test as MyBillClickListener, so a blank token counts as
        // logged out; the popup is not dismissed here.
        if (AppState.user != null && AppState.user.get("token") != null && !AppState.user.get("token").equals("")) {
            Intent intent = new Intent();
            intent.setClass(activity, BeanRechargeListActivity.class);
            intent.putExtra("cid", popup.cid);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
