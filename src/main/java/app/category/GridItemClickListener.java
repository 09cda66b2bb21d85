/*
 * Opens the goods list for one tapped category tile: a 0.95 bounce plays on the tapped view, then
 * ClassifyGoodsListActivity starts with the tile's id as "cid" and "from" set to "1".
 */
package app.category;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import app.shop.CategoryItem;

import com.belrerel.store.ui.activity.ClassifyGoodsListActivity;

class GridItemClickListener implements View.OnClickListener {
	final CategoryListFragment.GridAdapter adapter;
	private final CategoryItem item;

	GridItemClickListener(CategoryListFragment.GridAdapter adapter, CategoryItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.95f);
		Intent mIntent = new Intent();
		// The adapter's context is the fragment's host activity, set in
		// CategoryListFragment.onAttach, so starting an activity from it needs no new-task flag.
		mIntent.setClass(adapter.context, ClassifyGoodsListActivity.class);
		mIntent.putExtra("cid", item.getId());
		mIntent.putExtra("from", "1");
		adapter.context.startActivity(mIntent);
	}
}
