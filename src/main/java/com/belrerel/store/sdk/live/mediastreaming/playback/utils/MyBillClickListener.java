/*
 * Opens the user's gift bill list with type "2", or the login screen when no user is signed in.
 * Each tap first plays a bounce on the button.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.shop.AppState;

import com.belrerel.store.sdk.live.mediastreaming.playback.MyGiftBillListActivity;
import com.belrerel.store.ui.activity.LoginActivity;

class MyBillClickListener implements View.OnClickListener {
    final GiftPopupWindow popup;
    private final Activity activity;

    MyBillClickListener(GiftPopupWindow host, Activity activity) {
        this.popup = host;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.85f);
        // A non-empty token in AppState.user is the logged-in test.
        if (AppState.user != null && AppState.user.get("token") != null && !AppState.user.get("token").equals("")) {
            // Both branches start the screen from the activity given at construction, and this
            // listener does not dismiss the popup.
            Intent intent = new Intent();
            intent.setClass(activity, MyGiftBillListActivity.class);
            intent.putExtra("type", "2");
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
