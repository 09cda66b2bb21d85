/*
 * Opens goods details for one item in the horizontal goods strip, reading the gid from the list
 * handed in at construction.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

import java.util.ArrayList;

class HScrollGoodsClickListener implements View.OnClickListener {
    final ColumnViewHScrollGoods owner;
    /**
     * This list belongs to the caller, not to an adapter, so position must index into it and not
     * into any items field.
     */
    private final ArrayList goodsList;
    private final int position;

    HScrollGoodsClickListener(ColumnViewHScrollGoods owner, ArrayList goodsList, int position) {
        this.owner = owner;
        this.goodsList = goodsList;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.95f);
        // An item without a gid still plays the tap animation but starts no activity.
        if (((DataMap) this.goodsList.get(this.position)).get("gid") != null && !((DataMap) this.goodsList.get(this.position)).get("gid").equals("")) {
            Intent intent = new Intent();
            intent.setClass(this.owner.context, GoodsDetailsActivity.class);
            intent.putExtra("gid", ((DataMap) this.goodsList.get(this.position)).get("gid").toString());
            this.owner.context.startActivity(intent);
        }
    }
}
