package com.belrerel.store.sdk.live.mediastreaming;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * A pull reloads the current tab from offset 0, replacing the rows shown. It is skipped while a
 * page is loading.
 */
class ListRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final LiveStreamingActivity activity;

    ListRefreshListener(LiveStreamingActivity liveStreamingActivity) {
        activity = liveStreamingActivity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (activity.loadingMore) {
            view.onRefreshComplete();
            return;
        }
        activity.loadingMore = true;
        if (activity.type.equals("1")) {
            activity.loadLiveRooms(0, null, true);
        } else {
            activity.loadRecordings(0, null, true);
        }
    }
}
