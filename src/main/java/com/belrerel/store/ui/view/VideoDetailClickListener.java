/*
 * Opens the video detail screen for the column's video, passing the first URL, the title and the
 * cover.
 */
package com.belrerel.store.ui.view;

import android.view.View;

import app.navigation.ViewUtils;

import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;

class VideoDetailClickListener implements View.OnClickListener {
    final ColumnViewVideoPlay owner;
    private final String[] urls;
    private final String title;
    private final String cover;

    VideoDetailClickListener(ColumnViewVideoPlay owner, String[] urls, String title, String cover) {
        this.owner = owner;
        this.urls = urls;
        this.title = title;
        this.cover = cover;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty urls array the tap does nothing, not even the animation.
        if (this.urls != null && this.urls.length != 0) {
            ViewUtils.bounceScale(v, 0.95f);
            // Only urls[0] is passed on; any other entries are not used here.
            VideoDetailActivity.start(this.owner.context, 0, this.urls[0], this.title, this.cover);
        }
    }
}
