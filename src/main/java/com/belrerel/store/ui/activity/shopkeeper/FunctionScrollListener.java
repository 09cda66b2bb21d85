package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.AbsListView;

/**
 * OnScrollListener for the function list. The list request sends no page offset, so the whole
 * list comes in one reply and nothing more is fetched at the bottom.
 */
class FunctionScrollListener implements AbsListView.OnScrollListener {
    final ShopkeeperFunctionActivity activity;

    FunctionScrollListener(ShopkeeperFunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
