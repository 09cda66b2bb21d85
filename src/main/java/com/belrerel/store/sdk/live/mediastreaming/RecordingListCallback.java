/*
 * Handles the result of a recordings page request from loadRecordings, using the same success
 * logic as the live-room callback. On code 1000 it shows the list or the empty layout and builds
 * or refreshes the adapter; otherwise it ends paging. Every path clears loadingMore and hides the
 * loading footer so LoadMoreScrollListener can fire again. Offset zero marks the first page, and
 * only there does a non-1000 code or a failure replace the list with the empty layout, so a failed
 * later page keeps the rows already shown.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.ListRequestTask;
import app.shop.AppState;

class RecordingListCallback implements RequestCallback {
    final LiveStreamingActivity activity;
    private final ListRequestTask task;
    private final int offset;

    RecordingListCallback(LiveStreamingActivity liveStreamingActivity, ListRequestTask listRequestTask, int i) {
        activity = liveStreamingActivity;
        task = listRequestTask;
        offset = i;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.onRefreshComplete();
        if (task.resultCode == 1000) {
            // The check uses the size of the whole shared list, not of the page just loaded.
            if (AppState.liveStreamingList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }
            // hasMore goes back to true after each successful page; paging stops only on a
            // non-1000 code or a failure.
            activity.hasMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            if (activity.adapter == null) {
                activity.adapter = activity.new LiveRoomAdapter(activity, AppState.liveStreamingList, activity.type);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            if (offset == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            }
            activity.hasMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
        }
        activity.loadingMore = false;
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        activity.refreshView.onRefreshComplete();
        // A failed request stops paging; only a failure on the first page shows the empty state.
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.hasMore = false;
        activity.loadingMore = false;
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
        if (offset == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.refreshView.setVisibility(View.GONE);
        }
    }
}
