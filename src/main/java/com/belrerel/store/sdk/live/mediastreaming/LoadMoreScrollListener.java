/*
 * Scroll listener that requests the next page when the list comes to rest with its last row,
 * footer included, in view. It does nothing while the shared list is null or empty, when hasMore
 * is false, or while a request is in flight.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.view.View;
import android.widget.AbsListView;

import app.shop.AppState;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final LiveStreamingActivity activity;

    LoadMoreScrollListener(LiveStreamingActivity liveStreamingActivity) {
        activity = liveStreamingActivity;
    }

    @Override
    public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            if (AppState.liveStreamingList == null || AppState.liveStreamingList.size() == 0)
                return;
            if (activity.hasMore && !activity.loadingMore) {
                // On the live tab it only hides the loading footer; on the recordings tab it sets
                // loadingMore, shows the footer and requests from the current list size as the
                // offset.
                if (activity.type.equals("1")) {
                    activity.loadingLayout.setVisibility(View.GONE);
                } else {
                    activity.loadingMore = true;
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.loadRecordings(AppState.liveStreamingList.size(), null, false);
                }
            }
        }
    }
}
