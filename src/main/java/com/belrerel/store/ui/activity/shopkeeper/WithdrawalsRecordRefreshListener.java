/*
 * Handles pull-to-refresh on the withdrawal records screen by reloading from page 0. A pull is
 * ignored while activity.loadingMore is already set.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Refresh listener for pull-to-refresh on the withdrawal records list.
 */
class WithdrawalsRecordRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final ShopkeeperWithdrawalsRecordActivity activity;

    WithdrawalsRecordRefreshListener(ShopkeeperWithdrawalsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        // The flag is set before calling loadRecords, so a second pull during the load does
        // nothing.
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            // Passes the same arguments that WithdrawalsRefreshListener uses on the main
            // withdrawals screen.
            activity.loadRecords(0, (ViewGroup) activity.contentView, true, true);
        }
    }
}
