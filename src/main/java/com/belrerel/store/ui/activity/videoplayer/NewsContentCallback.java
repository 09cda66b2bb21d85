/*
 * Receives the news-content reply for VideoPlayerNewsActivity. When the code is 1000 and the map
 * has a non-empty content entry, playback of that content starts through the activity's video view
 * and media player. A failed request only shows a toast; a successful reply without content does
 * nothing.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.widget.Toast;

import callback.RequestCallback;
import app.net.MapTask;

import com.belrerel.store238.R;

class NewsContentCallback implements RequestCallback {
    private final MapTask task;
    final VideoPlayerNewsActivity activity;

    NewsContentCallback(final VideoPlayerNewsActivity activity, final MapTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000 && task.result != null
                && task.result.size() != 0) {
            if (task.result.get("content") != null
                    && !task.result.get("content").equals("")) {
                // 先将内容赋给newsUnused，再交给videoView显示
                activity.newsUnused = task.result.get("content").toString();
                activity.videoView.loadAndPlay(activity.mediaPlayer, activity.newsUnused, 0, true);
            }
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure),
                Toast.LENGTH_SHORT).show();
    }
}
