/*
 * Asks the owning cart view to delete one row, passing the row's id, its position and the content
 * layout to deleteItem.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;

import app.data.DataMap;
import app.navigation.ViewUtils;

class CartRemoveClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartAdapter owner;
    private final int position;

    CartRemoveClickListener(ColumnViewShoppingCartList.CartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.7f);
        // Unlike the quantity buttons, removal is requested even without an id; deleteItem then
        // gets "".
        String trend = (((DataMap) this.owner.items.get(this.position)).get("id") == null || ((DataMap) this.owner.items.get(this.position)).get("id").equals("")) ? "" : ((DataMap) this.owner.items.get(this.position)).get("id").toString();
        // The button is never disabled, unlike the quantity buttons, so each repeated tap calls
        // deleteItem again with the same position.
        this.owner.outer.deleteItem(trend, this.position, (ViewGroup) this.owner.outer.contentLayout);
    }
}
