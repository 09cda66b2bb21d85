/*
 * Opens the common goods list for one benefits tile. It passes the tile's id as cid, the title
 * supplied by the caller, and a from value of "2".
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.CommonGoodsListActivity;

class CommonGoodsListClickListener implements View.OnClickListener {
    final ColumnViewSuperBenefits.BenefitsAdapter owner;
    private final int position;
    private final String title;

    CommonGoodsListClickListener(ColumnViewSuperBenefits.BenefitsAdapter owner, int position, String title) {
        this.owner = owner;
        this.position = position;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.95f);
        // A tile with a missing or empty id still plays the tap animation but opens nothing.
        if (((DataMap) this.owner.items.get(this.position)).get("id") != null && !((DataMap) this.owner.items.get(this.position)).get("id").equals("")) {
            Intent intent = new Intent();
            intent.setClass(this.owner.outer.context, CommonGoodsListActivity.class);
            // The good-today listener opens the same screen with "1", so this value is what tells
            // the two sources apart.
            intent.putExtra("from", "2");
            intent.putExtra("cid", ((DataMap) this.owner.items.get(this.position)).get("id").toString());
            intent.putExtra("title", this.title);
            this.owner.outer.context.startActivity(intent);
        }
    }
}
