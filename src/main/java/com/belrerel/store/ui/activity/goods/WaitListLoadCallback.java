/*
 * Merges one page of the waiting-for-comment list into CommentWaitListActivity and updates the
 * screen. On success it ends the pull-to-refresh spinner and clears loading. A code of 1000 merges
 * the rows, switches between the list and the empty view, and sets up or refreshes the adapter.
 * Other codes and failures set hasMore to false and may show the empty view.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.ListTask;

class WaitListLoadCallback implements RequestCallback {

    final CommentWaitListActivity activity;
    private final ListTask result;
    private final boolean refresh;
    private final boolean append;
    private final int page;

    WaitListLoadCallback(CommentWaitListActivity activity, ListTask result, boolean refresh, boolean append, int page) {
        this.activity = activity;
        this.result = result;
        this.refresh = refresh;
        this.append = append;
        this.page = page;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.onRefreshComplete();
        activity.loading = false;
        if (result.resultCode == 1000) {
            if (result.results != null && result.results.size() != 0) {
                // A null or empty list simply takes the results object itself, whatever refresh
                // and append say.
                if (activity.goodsList == null || activity.goodsList.size() == 0) {
                    activity.goodsList = result.results;
                } else {
                    // With 10 rows held and 10 received, refresh and append give 10 because the
                    // old rows are cleared first. Refresh alone gives 20, and no refresh keeps the
                    // old 10 and drops the new rows.
                    if (refresh) {
                        if (append) {
                            if (activity.goodsList != null) {
                                activity.goodsList.removeAll(activity.goodsList);
                            }
                        }
                        activity.goodsList.addAll(result.results);
                    }
                }
            }

            if ((activity.goodsList == null || activity.goodsList.size() == 0)) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // Any 1000 reply sets hasMore, even one with no rows.
            activity.hasMore = true;

            // The adapter is built once from goodsList, and later pages only notify it of changes.
            if (activity.goodsAdapter == null) {
                activity.goodsAdapter = activity.new GoodsAdapter(activity.goodsList);
                activity.listView.setAdapter(activity.goodsAdapter);
            } else {
                activity.goodsAdapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            // Only the first page switches to the empty view on an error code, so later pages keep
            // the rows already shown.
            if (page == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.refreshView.onRefreshComplete();
        // A failure shows the empty view on any page but does not hide refreshView, unlike the
        // error-code path.
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.hasMore = false;
        activity.loading = false;
    }

}
