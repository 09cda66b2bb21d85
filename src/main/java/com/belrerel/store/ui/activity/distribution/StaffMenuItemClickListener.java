/*
 * Turns a tap on a swipe-menu item into a delete prompt. When AppState.rankingList is non-empty
 * and its entry at position has a non-empty cid, it opens the activity's delete dialog with that
 * cid and position. The item index is not read, and nothing happens otherwise.
 */
package com.belrerel.store.ui.activity.distribution;

import com.belrerel.store.ui.view.swipemenulistview.SwipeMenu;
import com.belrerel.store.ui.view.swipemenulistview.SwipeMenuListView;

import app.shop.AppState;

/**
 * 
 * 
 * @Description 滑动菜单响应
 * 
 */
class StaffMenuItemClickListener implements
		SwipeMenuListView.OnMenuItemClickListener {
	
	final StaffManagementActivity activity;
	
	 StaffMenuItemClickListener(StaffManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {

		// 删除
			if (AppState.rankingList != null && AppState.rankingList.size() != 0
					&& AppState.rankingList.get(position).get("cid") != null
					&& !AppState.rankingList.get(position).get("cid").equals("")) {

				String cid = AppState.rankingList.get(position).get("cid").toString();
				activity.showDeleteDialog(cid, position);
			}
	}
}
