package com.belrerel.store.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of HtmlGraphicDetailsActivity's page inside its WebView, so its back buttons
 * step back through them. The screen is not needed for that.
 */
class WebViewHandler extends WebViewClient {

    WebViewHandler(HtmlGraphicDetailsActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
