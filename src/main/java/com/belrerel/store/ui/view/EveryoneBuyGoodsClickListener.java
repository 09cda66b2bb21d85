/*
 * Opens goods details for one everyone-buys item, passing its gid from the adapter's items at the
 * position fixed at construction.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

class EveryoneBuyGoodsClickListener implements View.OnClickListener {
    final ColumnViewEveryoneBuys.EveryoneBuysAdapter owner;
    private final int position;

    EveryoneBuyGoodsClickListener(ColumnViewEveryoneBuys.EveryoneBuysAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.95f);
        // A row without a gid still animates but starts no activity.
        if (((DataMap) this.owner.items.get(this.position)).get("gid") != null && !((DataMap) this.owner.items.get(this.position)).get("gid").equals("")) {
            Intent intent = new Intent();
            intent.setClass(this.owner.outer.context, GoodsDetailsActivity.class);
            // Only gid is passed, converted to a string.
            intent.putExtra("gid", ((DataMap) this.owner.items.get(this.position)).get("gid").toString());
            this.owner.outer.context.startActivity(intent);
        }
    }
}
