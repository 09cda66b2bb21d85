/*
 * Opens goods details for a cart row. It passes the row's gid and, when the row has one, its aid
 * under the pid extra key.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

class GoodsDetailsClickListener implements View.OnClickListener {
    final ColumnViewShoppingCartList.CartAdapter owner;
    private final int position;

    GoodsDetailsClickListener(ColumnViewShoppingCartList.CartAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.9f);
        // Without a gid the tap only animates.
        if (((DataMap) this.owner.items.get(this.position)).get("gid") != null && !((DataMap) this.owner.items.get(this.position)).get("gid").equals("")) {
            Intent intent = new Intent();
            intent.setClass(this.owner.outer.context, GoodsDetailsActivity.class);
            intent.putExtra("gid", ((DataMap) this.owner.items.get(this.position)).get("gid").toString());
            // aid is optional; without it the intent carries no pid key at all, not an empty one.
            if (!(((DataMap) this.owner.items.get(this.position)).get("aid") == null || ((DataMap) this.owner.items.get(this.position)).get("aid").equals(""))) {
                intent.putExtra("pid", ((DataMap) this.owner.items.get(this.position)).get("aid").toString());
            }
            this.owner.outer.context.startActivity(intent);
        }
    }
}
