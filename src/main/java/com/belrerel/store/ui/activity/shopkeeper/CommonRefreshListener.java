package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pull-to-refresh on the order list: reloads the current status from the first page.
 */
class CommonRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final ShopkeeperMyOrderActivity activity;

    CommonRefreshListener(ShopkeeperMyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.isLoadingMore) {
            activity.isLoadingMore = true;
            // refresh and clear both true make the callback replace the rows it holds.
            activity.loadOrders(activity.merchantId, activity.platform, activity.currentStatus,
                    0, (ViewGroup) activity.orderContainer, true, true);
        }
    }
}
