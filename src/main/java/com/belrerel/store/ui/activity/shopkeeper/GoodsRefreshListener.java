package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pull-to-refresh on the goods list: reloads the current tab from the first page.
 */
class GoodsRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final ShopkeeperGoodsListActivity activity;

    GoodsRefreshListener(ShopkeeperGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.isLoading) {
            activity.isLoading = true;
            // Both flags true make the callback replace the rows it holds.
            activity.loadOrders(activity.mid, activity.platform, activity.status, 0, (ViewGroup) activity.contentView, true, true);
        }
    }
}
