/*
 * Loads the next order page when scrolling stops at the last row, provided the shared list is not
 * empty, more pages remain and no load is running.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.widget.AbsListView;

import app.shop.AppState;

class MyOrderScrollListener implements AbsListView.OnScrollListener {
	final MyOrderActivity myOrderActivity;
	
	MyOrderScrollListener(MyOrderActivity myOrderActivity) {
		this.myOrderActivity = myOrderActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalitemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1
				&& AppState.orderList != null && AppState.orderList.size() != 0) {
			if (myOrderActivity.hasMore && !myOrderActivity.loadingMore) {
				myOrderActivity.loadingMore = true;
				myOrderActivity.loadingLayout.setVisibility(View.VISIBLE);

				// The offset is the number of orders already held, so 20 loaded rows request from
				// 20. loadingMore is set first so that repeated scroll events do not start a
				// second load.
				myOrderActivity.loadOrderPage(myOrderActivity.orderStatus, AppState.orderList.size(), null, false);
			}
		}
	}
}
