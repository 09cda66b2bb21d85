/*
 * Opens ClassifyGoodsListActivity for one entry of a list shown on a map screen. The entry at the
 * stored index is read as a DataMap, and its "uid" is passed as extra "cid" with "from" set to
 * "2".
 */
package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;

import app.data.DataMap;
import app.navigation.ViewUtils;

import java.util.ArrayList;

class GoodsCategoryClickListener implements View.OnClickListener{
	final BaiduMapsActivity mapActivity;
	private final ArrayList itemList;
	private final int itemIndex;

	GoodsCategoryClickListener(BaiduMapsActivity map, ArrayList list, int index) {
		this.mapActivity = map;
		this.itemList = list;
		this.itemIndex = index;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.95f);
		// An entry with a null or empty uid only plays the press animation and opens nothing.
		if (((DataMap) itemList.get(itemIndex)).get("uid")== null || ((DataMap) itemList.get(itemIndex)).get("uid").equals("")) {
			return;
		}
		
		String uid = ((DataMap) itemList.get(itemIndex)).get("uid").toString();
		Intent intent = new Intent(mapActivity,ClassifyGoodsListActivity.class);
		intent.putExtra("cid",uid);
		intent.putExtra("from", "2");
		mapActivity.startActivity(intent);
	}
}
