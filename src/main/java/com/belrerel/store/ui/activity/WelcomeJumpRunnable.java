/*
 * Leaves the splash screen for HomeActivity. If the launching intent used the app's custom scheme
 * with the host returned by StatusBarUtil.getAppHost, its type and link query parameters are kept
 * and a urltoapp flag is saved. The three cached activity fields are then passed as the from, type
 * and link extras, and the splash activity finishes.
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.common.util.StatusBarUtil;

class WelcomeJumpRunnable implements Runnable {

    final WelcomeTimeoutHandler handler;

    WelcomeJumpRunnable(WelcomeTimeoutHandler handler) {
        this.handler = handler;
    }

    public void run() {
        Intent mIntent = handler.activity.getIntent();
        String schemeData = mIntent.getScheme();
        Uri uri = mIntent.getData();
        // The checks are nested so a missing scheme, uri or host just skips link handling and
        // still opens the home screen.
        if (schemeData != null) {
            if (schemeData.equals("qmhhrlsd")) {
                if (uri != null) {
                    String host = uri.getHost();
                    String appHost = StatusBarUtil.getAppHost();
                    if (host != null) {
                        if (host.equals(appHost)) {
                            // For a matching link, from becomes "urlToApp"; otherwise the extras
                            // carry whatever the activity's cached fields already hold.
                            handler.activity.cachedPhone = "urlToApp";
                            handler.activity.cachedCode = uri.getQueryParameter("type");
                            handler.activity.cachedToken = uri.getQueryParameter("link");
                            PrefsManager.getInstance().getEditor().putBoolean("urltoapp", true).commit();
                        }
                    }
                }
            }
        }
        Intent homeIntent = new Intent();
        homeIntent.setClass(handler.activity, HomeActivity.class);
        PrefsManager.getInstance().getEditor().putString("enter_home_page_mid", "1").commit();
        homeIntent.putExtra("from", handler.activity.cachedPhone);
        homeIntent.putExtra("type", handler.activity.cachedCode);
        homeIntent.putExtra("link", handler.activity.cachedToken);
        handler.activity.startActivity(homeIntent);
        handler.activity.finish();
    }

}
