package com.belrerel.store.ui.activity.videoplayer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the video page inside the WebView, instead of handing it to a browser. The
 * screen is not needed for that.
 */
class VideoWebViewClient extends WebViewClient {

    VideoWebViewClient(final VideoPlayerWebActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        view.loadUrl(url);
        return true;
    }
}
