/*
 * Handles the result of a live-room page request made by loadLiveRooms and updates the paging
 * flags and views the activity shares with its other helpers. On result code 1000 it reads the
 * shared AppState.liveStreamingList, chooses between the empty layout and the list, and either
 * builds the adapter or notifies the existing one. Other codes and request failures stop paging
 * and show the no-more text. Every path clears loadingMore and hides the loading footer, so a
 * later scroll can request again.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.ListRequestTask;
import app.shop.AppState;

class LiveRoomListCallback implements RequestCallback {
    final LiveStreamingActivity activity;
    private final ListRequestTask task;
    /**
     * Page offset sent with the request; zero marks the first page, the only case where a non-1000
     * code swaps the list for the empty layout.
     */
    private final int offset;

    LiveRoomListCallback(LiveStreamingActivity liveStreamingActivity, ListRequestTask listRequestTask, int i) {
        activity = liveStreamingActivity;
        task = listRequestTask;
        offset = i;
    }

    @Override
    public void onSuccess() {
        activity.refreshView.onRefreshComplete();
        if (task.resultCode == 1000) {
            if (AppState.liveStreamingList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.refreshView.setVisibility(View.GONE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
                activity.refreshView.setVisibility(View.VISIBLE);
            }

            activity.hasMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            // switchTab sets the adapter to null, so the first page after a tab change builds a
            // fresh adapter bound to the current type; later pages only notify it.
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
        // Unlike the recordings callback, a failure here shows the empty layout whatever the
        // offset.
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.hasMore = false;
        activity.loadingMore = false;
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.VISIBLE);
        activity.noDataLayout.setVisibility(View.VISIBLE);
        activity.refreshView.setVisibility(View.GONE);
    }

}
