/*
 * Watches the record list for the moment scrolling stops at the last item. No action is taken at
 * that point, so the list loads only through pull-to-refresh.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.AbsListView;

/**
 * OnScrollListener for the records list within the record activity.
 */
class WithdrawalsRecordScrollListener implements AbsListView.OnScrollListener {
    final ShopkeeperWithdrawalsRecordActivity activity;

    WithdrawalsRecordScrollListener(ShopkeeperWithdrawalsRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The last visible position equals count - 1 only when the final row is on screen. For
            // example, with 10 rows that is position 9.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // Reaching the bottom loads nothing more
            }
        }
    }
}
