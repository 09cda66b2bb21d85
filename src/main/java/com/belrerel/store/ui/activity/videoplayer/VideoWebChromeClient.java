package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Lets the page's video go full screen: the view the WebView gives for it is laid over the whole
 * screen until the page leaves full screen.
 */
class VideoWebChromeClient extends WebChromeClient {
    private final VideoPlayerWebActivity activity;
    private View customView;
    private CustomViewCallback customViewCallback;

    VideoWebChromeClient(final VideoPlayerWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ((FrameLayout) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        if (customView == null) {
            return;
        }
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
        customView = null;
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
