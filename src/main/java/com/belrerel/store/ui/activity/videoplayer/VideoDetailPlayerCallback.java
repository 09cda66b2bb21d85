package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.sdk.ksyunplayer.PlayerListener;

/**
 * Listens to the detail screen's player: when an episode ends and another follows it, the next
 * one plays.
 */
class VideoDetailPlayerCallback implements PlayerListener {
    private final VideoDetailActivity activity;

    VideoDetailPlayerCallback(final VideoDetailActivity activity) {
        this.activity = activity;
        activity.player.listener = this;
    }

    @Override
    public void onCompletion() {
        if (activity.episodes != null && activity.anthologyAdapter != null
                && activity.currentEpisode + 1 < activity.episodes.length) {
            OrderListAdapter.playEpisode(activity, activity.currentEpisode + 1);
        }
    }
}
