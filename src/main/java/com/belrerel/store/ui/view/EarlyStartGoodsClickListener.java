/*
 * Opens goods details for one early-start item, passing its gid from the adapter's items at the
 * position fixed at construction.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

class EarlyStartGoodsClickListener implements View.OnClickListener {
    final ColumnViewEarlyStart.EarlyStartAdapter owner;
    private final int position;

    EarlyStartGoodsClickListener(ColumnViewEarlyStart.EarlyStartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.98f);
        // A row without a gid still plays the tap animation but starts no activity.
        if (((DataMap) this.owner.items.get(this.position)).get("gid") != null && !((DataMap) this.owner.items.get(this.position)).get("gid").equals("")) {
            Intent intent = new Intent();
            intent.setClass(this.owner.outer.context, GoodsDetailsActivity.class);
            // Only gid is passed, as a string, whatever type the map holds.
            intent.putExtra("gid", ((DataMap) this.owner.items.get(this.position)).get("gid").toString());
            this.owner.outer.context.startActivity(intent);
        }
    }
}
