/*
 * Applies one page of goods from a list request to the shopkeeper goods list activity. On result
 * 1000 it merges the rows into the activity's dataList and switches between the empty layout and
 * the refresh view. It also creates the adapter on first use or notifies it afterwards. On any
 * other code, or a failed request, it clears hasMore and shows the no-goods or no-data state. Both
 * paths complete the refresh header, clear isLoading and hide the loading footer.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import shopkeeper.adapter.GoodsListAdapter;
import callback.RequestCallback;
import app.net.ListTask;

class GoodsListCallback implements RequestCallback {
    final ShopkeeperGoodsListActivity activity;
    private final ListTask task;
    /**
     * Rows are merged into a non-empty list only when this is true; refresh then decides whether
     * the old rows are dropped first.
     */
    private final boolean clearExisting;
    private final boolean refresh;
    private final String category;
    private final int page;

    GoodsListCallback(ShopkeeperGoodsListActivity activity, ListTask task, boolean clearExisting, boolean refresh, String category, int page) {
        this.activity = activity;
        this.task = task;
        this.clearExisting = clearExisting;
        this.refresh = refresh;
        this.category = category;
        this.page = page;
    }

    @Override
    public void onSuccess() {


        activity.refreshView.onRefreshComplete();
        activity.isLoading = false;
        if (task.resultCode == 1000) {
            if (task.results != null && task.results.size() != 0) {
                // A null list takes the results list object itself, not a copy; an empty list
                // receives the rows, so an existing adapter keeps seeing the same list.
                if (activity.dataList == null || activity.dataList.size() == 0) {
                    if (activity.dataList == null) {
                        activity.dataList = task.results;
                    } else {
                        activity.dataList.addAll(task.results);
                    }
                } else {
                    // With 10 rows shown and 10 returned, refresh plus clearExisting gives the 10
                    // new rows, and clearExisting alone gives 20. With clearExisting false, the 10
                    // old rows are left unchanged.
                    if (clearExisting) {
                        if (refresh && activity.dataList != null) {
                            activity.dataList.removeAll(activity.dataList);
                        }
                        for (int i = 0; i < task.results.size(); i++) {
                            activity.dataList.add(task.results.get(i));
                        }
                    }
                }
            }
            if (activity.dataList == null || activity.dataList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // hasMore is set true on any 1000 reply, even one that returned no rows.
            activity.hasMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            if (activity.adapter == null) {
                activity.adapter = new GoodsListAdapter(activity, activity.dataList, activity.shelfHandler, category);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
            // On the first page the empty layout replaces the no-goods footer text.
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

        String text = activity.getResources().getString(R.string.failure);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        activity.refreshView.onRefreshComplete();
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
        activity.hasMore = false;
        activity.isLoading = false;
    }
}
