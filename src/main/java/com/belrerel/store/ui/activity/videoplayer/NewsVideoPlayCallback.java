package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;

/**
 * The news video screen is full screen only, so shrinking the player or reaching the end of the
 * video closes it.
 */
class NewsVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallback {
    private final VideoPlayerNewsActivity activity;

    NewsVideoPlayCallback(final VideoPlayerNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchPageType() {
        activity.finish();
    }

    @Override
    public void onPlayFinish() {
        activity.finish();
    }
}
