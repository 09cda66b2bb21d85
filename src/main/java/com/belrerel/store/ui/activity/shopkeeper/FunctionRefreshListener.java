package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pull-to-refresh on the function list: reloads the list of the current status.
 */
class FunctionRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final ShopkeeperFunctionActivity activity;

    FunctionRefreshListener(ShopkeeperFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.isLoading) {
            activity.isLoading = true;
            // Both flags true make the callback replace the rows it holds.
            activity.loadData(activity.status, 0, (ViewGroup) activity.contentView, true, true);
        }
    }
}
