package com.belrerel.store.ui.activity.shopkeeper;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pull-to-refresh on the message centre: reloads the messages of the selected shop from the first
 * page.
 */
class MessageRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final ShopkeeperMessageBoxActivity activity;

    MessageRefreshListener(ShopkeeperMessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.isLoading) {
            activity.isLoading = true;
            // Both flags true make the callback replace the rows it holds.
            activity.loadMessages(activity.uuid, activity.platform, 0, true, true);
        }
    }
}
