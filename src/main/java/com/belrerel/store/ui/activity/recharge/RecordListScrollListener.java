/*
 * Loads the next page when scrolling stops with the last row visible, using the current record
 * count as the start index. For example, 20 records shown requests from 20.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;
import android.widget.AbsListView;

class RecordListScrollListener implements AbsListView.OnScrollListener {
    final RechargeRecordListActivity activity;

    RecordListScrollListener(RechargeRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // An empty list is left to pull-to-refresh; paging only extends records already
                // loaded.
                if (activity.records == null || activity.records.size() == 0) {
                    return;
                }
                // loading is set before the request, so another idle event at the bottom cannot
                // start a duplicate load while one is running.
                if (activity.hasMore && !activity.loading) {
                    activity.loading = true;
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.loadRecords(activity.records.size(), null, false, true);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
