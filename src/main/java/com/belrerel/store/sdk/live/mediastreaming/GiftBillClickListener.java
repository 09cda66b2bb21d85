/*
 * Handles taps on the streaming screen's gift-bill view: it plays a short shrink bounce on that
 * view, then opens the login screen when the user has no token, or the gift bill list otherwise.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.shop.AppState;

import com.belrerel.store.sdk.live.mediastreaming.playback.MyGiftBillListActivity;
import com.belrerel.store.ui.activity.LoginActivity;

class GiftBillClickListener implements View.OnClickListener {

    /**
     * The owning screen supplies the view to animate and the context for both launches.
     */
    final StreamingBaseActivity activity;

    GiftBillClickListener(StreamingBaseActivity streamingbaseactivity) {
        this.activity = streamingbaseactivity;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(activity.giftBillView,0.95f);
        // A null user, a missing token and an empty token all count as logged out.
        if (AppState.user == null
                || AppState.user.get("token") == null || (AppState.user.get("token").equals(""))) {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, MyGiftBillListActivity.class);
            // The list screen receives type "1" as a string extra.
            intent.putExtra("type","1");
            activity.startActivity(intent);

        }
    }
}
