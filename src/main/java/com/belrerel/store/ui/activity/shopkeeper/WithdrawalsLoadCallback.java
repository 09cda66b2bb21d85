/*
 * Applies a page of withdrawal records to ShopkeeperWithdrawalsActivity. On code 1000 it merges
 * the results into dataList, switches between the list and the empty layout, and creates or
 * refreshes the adapter. On other codes or failure it marks that there is no more data and shows
 * the empty or end states. Every path ends the pull-to-refresh, clears isLoading and hides the
 * loading layout.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import callback.RequestCallback;
import app.net.ListTask;
import shopkeeper.adapter.WithdrawalsAdapter;
import com.belrerel.store238.R;

/**
 * Callback handler for loading withdrawal records list.
 */
class WithdrawalsLoadCallback implements RequestCallback {
    final ShopkeeperWithdrawalsActivity activity;

    private final ListTask response;
    /**
     * When false and dataList already holds items, new results are not added at all.
     */
    private final boolean refresh;
    /**
     * Only read when refresh is true, to drop the old rows before appending.
     */
    private final boolean clearExisting;
    /**
     * Only checked on a non-1000 code, where 0 means the first page is empty.
     */
    private final int page;

    WithdrawalsLoadCallback(ShopkeeperWithdrawalsActivity activity, ListTask response,
                            boolean refresh, boolean clearExisting, int page) {
        this.activity = activity;
        this.response = response;
        this.refresh = refresh;
        this.clearExisting = clearExisting;
        this.page = page;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.onRefreshComplete();
        // Clearing isLoading lets WithdrawalsRefreshListener start a new load.
        activity.isLoading = false;
        if (response.resultCode == 1000) {
            if (response.results != null && response.results.size() != 0) {
                // The first non-empty page replaces the list reference outright, so no merge is
                // needed.
                if (activity.dataList == null || activity.dataList.size() == 0) {
                    activity.dataList = response.results;
                } else {
                    if (refresh) {
                        if (clearExisting) {
                            if (activity.dataList != null) {
                                // Clears in place so an existing adapter, which keeps the same
                                // list object, sees the change.
                                activity.dataList.removeAll(activity.dataList);
                            }
                        }
                        // For example, with 5 old rows, refresh and clearExisting both true, and 3
                        // results, the list ends with those 3 rows; with clearExisting false it
                        // ends with 8.
                        for (int i = 0; i < response.results.size(); i++) {
                            activity.dataList.add(response.results.get(i));
                        }
                    }
                }
            }
            // Visibility depends on the merged list, so an empty result on a later page keeps the
            // rows already shown.
            if (activity.dataList != null && activity.dataList.size() != 0) {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
            activity.hasMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            // The adapter is created once with activity.handler, the handler its status messages
            // go to; later loads only redraw it.
            if (activity.withdrawAdapter == null) {
                activity.withdrawAdapter = new WithdrawalsAdapter(activity, activity.dataList, activity.handler);
                activity.listView.setAdapter(activity.withdrawAdapter);
            } else {
                activity.withdrawAdapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
            // On the first page, the empty layout takes the place of the end-of-list text, which
            // is hidden again.
            if (page == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
                activity.noGoodsText.setVisibility(View.GONE);
            }
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.refreshView.onRefreshComplete();
        // Failure shows the empty layout on any page and hides the list, even if rows were loaded
        // before.
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
        activity.hasMore = false;
        activity.isLoading = false;
    }
}
