/*
 * Raises one cart row's quantity by one through the owning list view's updateCount, using the row
 * at the position fixed at construction.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;

import app.data.DataMap;
import app.navigation.ViewUtils;

class CartIncreaseClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartAdapter owner;
    private final int position;

    CartIncreaseClickListener(ColumnViewShoppingCartList.CartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.7f);
        // Only rows with a non-empty id are sent, and no upper limit is checked here.
        if (((DataMap) this.owner.items.get(this.position)).get("id") != null && !((DataMap) this.owner.items.get(this.position)).get("id").equals("")) {
            // Disabled first so a burst of taps sends a single change; nothing in this listener
            // makes it clickable again.
            v.setClickable(false);
            this.owner.outer.updateCount(v, ((DataMap) this.owner.items.get(this.position)).get("id").toString(), this.position, 1, (ViewGroup) this.owner.outer.contentLayout);
        }
    }
}
