/*
 * Lowers one cart row's quantity by one when its minus button is tapped. It reads the row from the
 * adapter's items at the position fixed at construction and passes a delta of -1 to the owning
 * list view's updateCount.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;

import app.data.DataMap;
import app.navigation.ViewUtils;

class CartDecreaseClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartAdapter owner;
    private final int position;

    CartDecreaseClickListener(ColumnViewShoppingCartList.CartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.7f);
        // Goes ahead only when the row has an id and its count is missing, empty, or at least 2
        // after truncation. For example, "1.9" becomes 1 and is ignored, so a tap never asks to go
        // below one.
        if ((((DataMap) this.owner.items.get(this.position)).get("count") == null || ((DataMap) this.owner.items.get(this.position)).get("count").equals("") || (((int) Float.parseFloat(((DataMap) this.owner.items.get(this.position)).get("count").toString())) >= 2)) && ((DataMap) this.owner.items.get(this.position)).get("id") != null && !((DataMap) this.owner.items.get(this.position)).get("id").equals("")) {
            // Disabled before the request so repeated taps can't send a second change; this
            // listener never turns it back on.
            v.setClickable(false);
            this.owner.outer.updateCount(v, ((DataMap) this.owner.items.get(this.position)).get("id").toString(), this.position, -1, (ViewGroup) this.owner.outer.contentLayout);
        }
    }
}
