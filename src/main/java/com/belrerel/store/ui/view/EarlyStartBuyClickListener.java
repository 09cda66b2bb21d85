/*
 * Adds one early-start item to the cart. Users without a login token are sent to the login screen
 * instead.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.data.DataMap;
import app.navigation.CartHelper;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.LoginActivity;

class EarlyStartBuyClickListener implements View.OnClickListener {
    final ColumnViewEarlyStart.EarlyStartAdapter owner;
    private final int position;

    EarlyStartBuyClickListener(ColumnViewEarlyStart.EarlyStartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.85f);
        if (((DataMap) this.owner.items.get(this.position)).get("gid") != null && !((DataMap) this.owner.items.get(this.position)).get("gid").equals("")) {
            // A null or empty user, or one with no token, counts as logged out. The add is then
            // dropped, not queued, so the user must tap again after logging in.
            if (app.shop.AppState.user == null || app.shop.AppState.user.equals("") || app.shop.AppState.user.get("token") == null || app.shop.AppState.user.get("token").equals("")) {
                this.owner.outer.context.startActivity(new Intent(this.owner.outer.context, LoginActivity.class));
                return;
            }
            // Adds quantity 1 with source "2"; the everyone-buys column passes "1" with the same
            // other arguments.
            CartHelper.addToCart(this.owner.outer.context, this.owner.outer.columnLayout, ((DataMap) this.owner.items.get(this.position)).get("gid").toString(), 1, "", null, "2");
        }
    }
}
