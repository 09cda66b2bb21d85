/*
 * Flips the checked state of one cart row through updateChoice. The row's current state is read
 * from the shared AppState.choiceMap, keyed by the row position as a string.
 */
package com.belrerel.store.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.data.DataMap;

class CartToggleClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartAdapter owner;
    private final int position;

    CartToggleClickListener(ColumnViewShoppingCartList.CartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until choiceMap holds entries.
        if (app.shop.AppState.choiceMap != null && app.shop.AppState.choiceMap.size() != 0) {
            String id = (((DataMap) this.owner.items.get(this.position)).get("id") == null || ((DataMap) this.owner.items.get(this.position)).get("id").equals("")) ? "" : ((DataMap) this.owner.items.get(this.position)).get("id").toString();
            // A stored "1" (checked) requests "2"; any other stored value requests "1".
            String str = app.shop.AppState.choiceMap.get(String.valueOf(this.position)).equals("1") ? "2" : "1";
            // The id gets the same trailing comma as the group list, and false marks this as a
            // single-row change.
            this.owner.outer.updateChoice((ImageView) v, id + ",", this.position, (ViewGroup) this.owner.outer.contentLayout, str, false);
        }
    }
}
