/*
 * Scroll handler for the distribution list: it shows a pinned header once the list is past its
 * first row, and asks for the next page when scrolling stops at the last row. State lives in the
 * activity (isLoading, isFirstLoad, currentTab) and in AppState.distributionList, whose size is
 * the load offset.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.AbsListView;

import app.shop.AppState;

class DistributionScrollListener implements AbsListView.OnScrollListener {
    final DistributionManagementActivity activity;
    
    DistributionScrollListener(DistributionManagementActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem >= 1) {
            activity.hiddenLayout.setVisibility(View.VISIBLE);
            // Top padding equal to the header's height keeps rows from sliding under the visible
            // header.
            activity.listView.setPadding(0, activity.hiddenLayout.getMeasuredHeight(), 0, 0);

        } else {
            activity.listView.setPadding(0, 0, 0, 0);
            activity.hiddenLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && AppState.distributionList != null && AppState.distributionList.size() != 0 && activity.isFirstLoad && !activity.isLoading) {
            // Set before loadData so more idle events at the bottom don't start a second load;
            // with 20 rows loaded, the request starts at offset 20.
            activity.isLoading = true;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadData(activity.currentTab, AppState.distributionList.size(), null, false);
        }
    }
}
