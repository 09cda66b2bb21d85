package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * A pull reloads the recharge options. It is skipped while a load is running.
 */
class RefreshListener implements NewPullToRefreshView.OnRefreshListener {
	final BeanRechargeListActivity activity;

	RefreshListener(BeanRechargeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(NewPullToRefreshView view) {
		if (activity.isLoading) {
			view.onRefreshComplete();
			return;
		}
		activity.isLoading = true;
		activity.loadRecords("", null, false);
	}
}
