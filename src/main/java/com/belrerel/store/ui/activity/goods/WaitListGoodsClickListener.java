/*
 * Opens the goods detail screen for a row of the waiting-for-comment list when that row has a
 * non-empty gid. Otherwise the tap only plays the bounce.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;

class WaitListGoodsClickListener implements View.OnClickListener {

    final CommentWaitListActivity.GoodsAdapter adapter;
    private final int position;

    WaitListGoodsClickListener(CommentWaitListActivity.GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.98f);
        if (adapter.goods.get(position).get("gid") != null && !adapter.goods.get(position).get("gid").equals("")) {
            
            Intent intent = new Intent();
            intent.setClass(adapter.activity, GoodsDetailsActivity.class);
            // gid is passed in its string form and is the only extra GoodsDetailsActivity gets
            // here.
            intent.putExtra("gid", adapter.goods.get(position).get("gid").toString());
            adapter.activity.startActivity(intent);
        }

    }

}
