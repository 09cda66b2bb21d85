/*
 * Applies one page of recharge records to the record list screen, then switches between the list,
 * the no-data layout and noGoodsView. The first non-empty page becomes the record list itself. A
 * later page is added only when refresh is true, optionally after clearing the list. It also
 * clears the loading flag that the refresh and scroll listeners set before calling loadRecords.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import shopkeeper.adapter.RechargeRecordAdapter;
import callback.RequestCallback;
import app.net.ListTask;

class RecordListLoadCallback implements RequestCallback {

    final RechargeRecordListActivity activity;
    private final ListTask response;
    private final boolean refresh;
    private final boolean clearList;
    private final int pageIndex;

    RecordListLoadCallback(RechargeRecordListActivity activity, ListTask response, boolean refresh, boolean clearList, int pageIndex) {
        this.activity = activity;
        this.response = response;
        this.refresh = refresh;
        this.clearList = clearList;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess() {
        // Both resets happen before any branch, so the pull spinner stops and another load may
        // start whatever the reply is.
        activity.refreshView.onRefreshComplete();
        activity.loading = false;

        if (response.resultCode == 1000) {
            if (response.results != null && response.results.size() != 0) {
                // When the list is empty, the response list itself becomes the record list, with
                // no copy made, and the adapter is built again around it.
                if (activity.records == null || activity.records.size() == 0) {
                    activity.records = response.results;
                    activity.adapter = null;
                } else {
                    // With refresh false, a non-empty page is not added to a non-empty list; only
                    // the views and the adapter below are updated.
                    if (refresh) {
                        if (clearList && activity.records != null) {
                            // removeAll on itself empties the list in place, keeping the object
                            // the adapter already holds.
                            activity.records.removeAll(activity.records);
                        }
                        for (int i = 0; i < response.results.size(); i++) {
                            activity.records.add(response.results.get(i));
                        }
                    }
                }
            }
            if (activity.records == null || activity.records.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);

            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // hasMore stays true after any code-1000 reply, even an empty page. Only a non-1000
            // code or a failure stops scroll loads.
            activity.hasMore = true;
            activity.noGoodsView.setVisibility(View.GONE);

            // The adapter is created for each new record list. Later loads only notify it, so the
            // list it holds must stay the same object.
            if (activity.adapter == null) {
                activity.adapter = new RechargeRecordAdapter(activity, activity.records);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            activity.noGoodsView.setVisibility(View.VISIBLE);
            // Only pageIndex 0 switches to the no-data layout on a rejected reply, so records
            // already shown stay visible for later pages.
            if (pageIndex == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
        }
        activity.loadingLayout.setVisibility(View.GONE);

    }

    @Override
    public void onFailure() {
        // A failed request shows the no-data layout but leaves the refresh view's visibility
        // unchanged.
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.refreshView.onRefreshComplete();
        activity.noDataLayout.setVisibility(View.VISIBLE);

        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsView.setVisibility(View.GONE);

        activity.hasMore = false;
        activity.loading = false;
    }
}
