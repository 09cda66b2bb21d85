/*
 * Pull-to-refresh handler for the order list: unless a load is already running, it sets
 * loadingMore and requests page 0 for the current status, passing the list view and the true flag.
 */
package com.belrerel.store.ui.activity;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class MyOrderRefreshListener implements NewPullToRefreshView.OnRefreshListener {
	final MyOrderActivity myOrderActivity;
	
	MyOrderRefreshListener(MyOrderActivity myOrderActivity) {
		this.myOrderActivity = myOrderActivity;
	}

	@Override
	public void onRefresh(NewPullToRefreshView view) {
		if (!myOrderActivity.loadingMore) {
			myOrderActivity.loadingMore = true;

			myOrderActivity.loadOrderPage(myOrderActivity.orderStatus, 0, (ViewGroup) myOrderActivity.orderListView, true);
		}
	}
}
