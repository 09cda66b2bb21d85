/*
 * Opens the shop home page for the seller of a cart row, identified by the row's suid.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.HomeToHomeActivity;

class ShopHomeClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartAdapter owner;
    private final int position;

    ShopHomeClickListener(ColumnViewShoppingCartList.CartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A row without a suid ignores the tap completely, without even playing the animation.
        if (((DataMap) this.owner.items.get(this.position)).get("suid") != null && !((DataMap) this.owner.items.get(this.position)).get("suid").equals("")) {
            String uid = ((DataMap) this.owner.items.get(this.position)).get("suid").toString();
            // A tap on the user's own shop, where suid equals Constants.userId as a string, also
            // does nothing.
            if (!String.valueOf(app.shop.Constants.userId).equals(uid)) {
                ViewUtils.bounceScale(v, 0.98f);
                HomeToHomeActivity.startShop(this.owner.outer.context, uid);
            }
        }
    }
}
