package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.ui.view.videoview.VideoSuperPlayer;

/**
 * The video url screen is full screen only, so shrinking the player or reaching the end of the
 * video closes it.
 */
class TwoVideoPlayCallback implements VideoSuperPlayer.VideoPlayCallback {
    private final VideoPlayerTwoActivity activity;

    TwoVideoPlayCallback(final VideoPlayerTwoActivity activity) {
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
