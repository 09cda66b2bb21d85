/*
 * Applies one page of messages for the selected shop to the message box activity. On result 1000,
 * rows are merged into dataList, the empty layout or refresh view is shown, and the adapter is
 * created or notified. Other codes and failed requests clear hasMore and show the no-data or
 * no-goods state. Both paths complete the refresh header, clear isLoading and hide the loading
 * footer.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import shopkeeper.adapter.MessageListAdapter;
import callback.RequestCallback;
import app.net.ListTask;

class MessageBoxListCallback implements RequestCallback {
    final ShopkeeperMessageBoxActivity activity;
    private final ListTask task;
    private final boolean clearExisting;
    private final boolean refresh;
    private final String uid;
    private final String platform;
    private final int page;

    MessageBoxListCallback(ShopkeeperMessageBoxActivity activity, ListTask task, boolean clearExisting, boolean refresh, String uid, String platform, int page) {
        this.activity = activity;
        this.task = task;
        this.clearExisting = clearExisting;
        this.refresh = refresh;
        this.uid = uid;
        this.platform = platform;
        this.page = page;
    }

    @Override
    public void onSuccess() {

        activity.refreshView.onRefreshComplete();
        activity.isLoading = false;
        if (task.resultCode == 1000) {
            if (task.results != null && task.results.size() != 0) {
                // A null or empty dataList is replaced by the results list object itself, so
                // afterwards dataList and task.results are the same list.
                if (activity.dataList == null || activity.dataList.size() == 0) {
                    activity.dataList = task.results;
                } else {
                    // For a non-empty list, rows are added only when clearExisting is set, and
                    // refresh first drops the old ones; otherwise the returned rows are not used.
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
            activity.hasMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            if (activity.adapter == null) {
                // uid and platform reach the adapter only when it is created here; later replies
                // only notify the existing adapter.
                activity.adapter = new MessageListAdapter(activity, activity.dataList, uid, platform);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            activity.hasMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
            // Page 0 with a non-1000 code shows the empty layout in place of the no-goods text.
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
