/*
 * Receives the news-content reply for VideoPlayerWebActivity. On a 1000 result whose content entry
 * is non-empty, it treats that content as a URL, keeps it on the activity and loads it in the
 * WebView. A failed request shows a toast, and a successful reply without content loads nothing.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.widget.Toast;

import callback.RequestCallback;
import app.net.MapTask;

import com.belrerel.store238.R;

class WebContentCallback implements RequestCallback {
    private final MapTask task;
    final VideoPlayerWebActivity activity;

    WebContentCallback(final VideoPlayerWebActivity activity, final MapTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000 && task.result != null
                && task.result.size() != 0) {
            if (task.result.get("content") != null
                    && !task.result.get("content").equals("")) {
                // 先将内容赋给videoUrl
                activity.videoUrl = task.result.get("content").toString();
                // 载入webView
                activity.webView.loadUrl(activity.videoUrl);
            }
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure),
                Toast.LENGTH_SHORT).show();
    }
}
