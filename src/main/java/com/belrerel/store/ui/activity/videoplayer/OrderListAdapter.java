package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;

import app.navigation.ViewUtils;

/**
 * A tap on an episode cell plays that episode: its link becomes the video, the title shows its
 * number, and the grid moves the play icon to it.
 */
class OrderListAdapter implements View.OnClickListener {
    private final VideoDetailActivity.AnthologyAdapter adapter;
    private final int position;

    OrderListAdapter(final VideoDetailActivity.AnthologyAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        ViewUtils.bounceScale(v, 0.9f);
        playEpisode(adapter.activity, position);
    }

    /** Plays episode position (0-based) of activity's episodes; "（2）" follows the title for index 1. */
    static void playEpisode(final VideoDetailActivity activity, final int position) {
        activity.currentEpisode = position;
        activity.videoUrl = activity.episodes[position];
        activity.player.setUp(activity.videoUrl, "", false, "");
        activity.player.setplay(2);
        activity.titleView.setText(activity.lastTitle + "（" + (position + 1) + "）");
        activity.anthologyAdapter.notifyDataSetChanged();
    }
}
