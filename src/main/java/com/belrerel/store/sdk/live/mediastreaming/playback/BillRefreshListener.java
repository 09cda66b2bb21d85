package com.belrerel.store.sdk.live.mediastreaming.playback;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * A pull reloads the bills from offset 0, replacing the rows shown. It is skipped while a page is
 * loading.
 */
class BillRefreshListener implements NewPullToRefreshView.OnRefreshListener {
	final MyGiftBillListActivity activity;

	BillRefreshListener(MyGiftBillListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(NewPullToRefreshView view) {
		if (activity.isLoading) {
			view.onRefreshComplete();
			return;
		}
		activity.isLoading = true;
		activity.loadBills(activity.billType, 0, "", null, true);
	}
}
