/*
 * Opens the goods details screen for the recommended item at this position, passing its gid. The
 * tap animation always plays, but with a null or empty gid nothing is opened.
 */
package com.belrerel.store.ui.view;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;

class RecommendedGoodsClickListener implements View.OnClickListener {
    final ColumnViewRecommended.GoodsAdapter holder;
    private final int position;
    RecommendedGoodsClickListener(ColumnViewRecommended.GoodsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

	@Override
    public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.95f);
		if (holder.relatedGoods.get(position).get("gid") != null&& !holder.relatedGoods.get(position).get("gid").equals("")) {
			Intent intent = new Intent();
			intent.setClass(holder.recommended.context, GoodsDetailsActivity.class);
			// gid is sent as a string, whatever type relatedGoods stores.
			intent.putExtra("gid", holder.relatedGoods.get(position).get("gid").toString());
			holder.recommended.context.startActivity(intent);
		}
    }
}
