/*
 * Pages the records list. When scrolling comes to rest on the last row, it asks
 * DistributionRecordsActivity for more rows, starting after those already held in
 * AppState.recordsList.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

import app.shop.AppState;

class DistributionRecordsScrollListener implements AbsListView.OnScrollListener {
    final DistributionRecordsActivity activity;

    DistributionRecordsScrollListener(DistributionRecordsActivity distributionRecordsActivity) {
        this.activity = distributionRecordsActivity;
    }

    // Loads the next page once the list has come to rest on its last item.
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scrollState of 0 is SCROLL_STATE_IDLE. The size check skips paging when nothing has
        // loaded yet. With 15 rows held, the next request uses offset 15. isFirstLoad blocks
        // paging after an unsuccessful load, and isLoading blocks it while a request is in flight.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && AppState.recordsList != null && AppState.recordsList.size() != 0 && this.activity.isFirstLoad && !this.activity.isLoading) {
            this.activity.isLoading = true;
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            this.activity.loadData(AppState.recordsList.size(), null, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
