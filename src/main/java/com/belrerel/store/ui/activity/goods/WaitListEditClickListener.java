/*
 * Opens the comment editor for one row of the waiting-for-comment list. It passes the row's fields
 * as string extras and expects a result back.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;

class WaitListEditClickListener implements View.OnClickListener {

    final CommentWaitListActivity.GoodsAdapter adapter;
    private final int position;

    WaitListEditClickListener(CommentWaitListActivity.GoodsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.85f);
        // A row whose id is missing or empty does nothing on tap apart from the bounce.
        if (adapter.goods.get(position).get("id") != null && !adapter.goods.get(position).get("id").equals("")) {
            Intent intent = new Intent(adapter.activity, CommentEditActivity.class);
            // Each extra falls back to "" when its map value is null or empty. Keys are renamed on
            // the way, so evaluate becomes comment_type and img becomes pic.
            intent.putExtra("comment_type", adapter.goods.get(position).get("evaluate") != null && !adapter.goods.get(position).get("evaluate").equals("") ? adapter.goods.get(position).get("evaluate").toString() : "");
            intent.putExtra("gid", adapter.goods.get(position).get("gid") != null && !adapter.goods.get(position).get("gid").equals("") ? adapter.goods.get(position).get("gid").toString() : "");// 添加商品的id
            intent.putExtra("id", adapter.goods.get(position).get("id") != null && !adapter.goods.get(position).get("id").equals("") ? adapter.goods.get(position).get("id").toString() : "");
            intent.putExtra("pic", adapter.goods.get(position).get("img") != null && !adapter.goods.get(position).get("img").equals("") ? adapter.goods.get(position).get("img").toString() : "");
            intent.putExtra("gname", adapter.goods.get(position).get("gname") != null && !adapter.goods.get(position).get("gname").equals("") ? adapter.goods.get(position).get("gname").toString() : "");
            // Request code 11 is the value the list activity receives along with the editor's
            // result.
            adapter.activity.startActivityForResult(intent, 11);
        }
    }

}
