/*
 * Requests the next staff page when scrolling stops with the last item, the loading footer, in
 * view.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

import app.shop.AppState;

/**
 * 
 * 
 * @Description 加载更多
 * 
 */
class StaffScrollListener implements AbsListView.OnScrollListener  {
	final StaffManagementActivity activity;
	
	StaffScrollListener(StaffManagementActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 滚动到底部时加载下一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& !activity.loading) {
			// Another page is requested only after a first page has filled AppState.rankingList
			// and while canLoadMore is true. loading is set and the footer spinner shown first,
			// and the list size becomes the offset, so 40 loaded rows request from 40.
			if (AppState.rankingList != null && AppState.rankingList.size() != 0 && activity.canLoadMore
					&& !activity.loading) {
				//loading...
				activity.loading = true;
				activity.loadingLayout.setVisibility(View.VISIBLE);
				activity.loadStaff(AppState.rankingList.size(), null, false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
