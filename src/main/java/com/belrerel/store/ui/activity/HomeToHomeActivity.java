/*
 * Invisible pass-through screen that opens either a shop or a news detail page, using static
 * fields set by its two start methods, and finishes at once in onCreate. launchType picks the
 * branch: "1" for a shop, "2" for news.
 */
package com.belrerel.store.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import global.ShopNavigation;

public class HomeToHomeActivity extends BaseActivity {
    public static String shopSuid = "";
    public static String newsNid = "";
    public static String launchType = "1";

    public static void startShop(Context context, String suid) {
        HomeToHomeActivity.shopSuid = suid;
        HomeToHomeActivity.launchType = "1";
        if (!(HomeToHomeActivity.shopSuid == null || HomeToHomeActivity.shopSuid.equals(""))) {
            // Runs only for a non-empty suid, before the new activity is started.
            ShopNavigation.finishShopActivities();
        }
        context.startActivity(new Intent(context, HomeToHomeActivity.class));
    }

    public static void startNewsDetails(Context context, String nid) {
        HomeToHomeActivity.newsNid = nid;
        HomeToHomeActivity.launchType = "2";
        // The context is cast to Activity only when nid is non-empty, so callers must pass an
        // Activity in that case.
        if (!(HomeToHomeActivity.newsNid == null || HomeToHomeActivity.newsNid.equals(""))
                && ShopNavigation.isShopActive((Activity) context)) {
            ((Activity) context).finish();
        }
        context.startActivity(new Intent(context, HomeToHomeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither start method resets the other's id field, so launchType alone decides which one
        // is used; an empty id launches nothing, and the activity just finishes.
        if (HomeToHomeActivity.launchType.equals("2")) {
            if (!(HomeToHomeActivity.newsNid == null || HomeToHomeActivity.newsNid.equals(""))) {
                Intent intent = new Intent(this, NewsDetailsPicListActivity.class);
                intent.putExtra("nid", HomeToHomeActivity.newsNid);
                this.startActivity(intent);
            }
        } else if (!(HomeToHomeActivity.shopSuid == null || HomeToHomeActivity.shopSuid.equals(""))) {
            HomeShopActivity.start(this, HomeToHomeActivity.shopSuid);
        }
        this.finish();
    }
}
