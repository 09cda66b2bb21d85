/*
 * Adds one everyone-buys item to the cart on tap. It checks, in order, that the gid is present,
 * that the price captured when the listener was built is positive, and that the user has a login
 * token.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.data.DataMap;
import app.navigation.CartHelper;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

class EveryoneBuyAddToCartClickListener implements View.OnClickListener {
    final ColumnViewEveryoneBuys.EveryoneBuysAdapter owner;
    private final int position;
    private final float price;

    EveryoneBuyAddToCartClickListener(ColumnViewEveryoneBuys.EveryoneBuysAdapter owner, int position, float price) {
        this.owner = owner;
        this.position = position;
        this.price = price;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.75f);
        if (((DataMap) this.owner.items.get(this.position)).get("gid") != null && !((DataMap) this.owner.items.get(this.position)).get("gid").equals("")) {
            // A price of 0 or less shows the cannot-add toast instead, even for a logged-in user.
            // Because price is fixed at construction, later changes to the row in items are not
            // seen here.
            if (this.price > 0.0f) {
                // A null or empty user or token counts as logged out; the user is sent to login
                // and nothing is added.
                if (app.shop.AppState.user == null || app.shop.AppState.user.equals("") || app.shop.AppState.user.get("token") == null || app.shop.AppState.user.get("token").equals("")) {
                    Intent intent = new Intent(this.owner.outer.context, LoginActivity.class);
                    this.owner.outer.context.startActivity(intent);
                    return;
                }
                // Adds quantity 1 with source "1"; the early-start column passes "2" here.
                CartHelper.addToCart(this.owner.outer.context, this.owner.outer.columnLayout, ((DataMap) this.owner.items.get(this.position)).get("gid").toString(), 1, "", null, "1");
                return;
            }
            Toast.makeText(this.owner.outer.context, this.owner.outer.context.getResources().getString(R.string.canot_add_to_cart), Toast.LENGTH_LONG).show();
        }
    }
}
