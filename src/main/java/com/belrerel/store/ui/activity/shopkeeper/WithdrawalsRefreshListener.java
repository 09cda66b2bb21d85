/*
 * Handles pull-to-refresh on the main withdrawals list by reloading page 0. The activity's
 * isLoading flag keeps refresh requests from overlapping.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Refresh listener for the main pull-to-refresh on the withdrawals list.
 */
class WithdrawalsRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final ShopkeeperWithdrawalsActivity activity;

    WithdrawalsRefreshListener(ShopkeeperWithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        // isLoading is cleared by WithdrawalsLoadCallback on both success and failure, which
        // allows the next pull.
        if (!activity.isLoading) {
            activity.isLoading = true;
            activity.loadRecords(0, (ViewGroup) activity.listLayout, true, true);
        }
    }
}
