package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads the next page of orders once the list comes to rest on its last item.
 */
class CommonScrollListener implements AbsListView.OnScrollListener {
    final ShopkeeperMyOrderActivity activity;

    CommonScrollListener(ShopkeeperMyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // isFirstPage stays true while more pages may follow; the page callback clears it.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.orders != null && activity.orders.size() != 0
                && activity.isFirstPage && !activity.isLoadingMore) {
            activity.isLoadingMore = true;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            // refresh true with clear false makes the callback append the page.
            activity.loadOrders(activity.merchantId, activity.platform, activity.currentStatus,
                    activity.orders.size(), null, true, false);
        }
    }
}
