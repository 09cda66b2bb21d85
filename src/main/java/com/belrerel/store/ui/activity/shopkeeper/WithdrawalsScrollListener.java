/*
 * Watches the main withdrawals list for the moment scrolling stops with the last row visible.
 * Nothing is done there, so more data arrives only through pull-to-refresh.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.AbsListView;

/**
 * OnScrollListener for the main withdrawals list view.
 */
class WithdrawalsScrollListener implements AbsListView.OnScrollListener {
    final ShopkeeperWithdrawalsActivity activity;

    WithdrawalsScrollListener(ShopkeeperWithdrawalsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // Reaching the bottom loads nothing more
            }
        }
    }
}
