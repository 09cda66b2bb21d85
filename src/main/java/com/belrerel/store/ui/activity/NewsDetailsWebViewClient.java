/*
 * Web view client for NewsDetailsActivity that makes recommendList visible once a page finishes
 * and loads every clicked link in the same web view.
 */
package com.belrerel.store.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsDetailsWebViewClient extends WebViewClient {

    final NewsDetailsActivity activity;

    NewsDetailsWebViewClient(NewsDetailsActivity newsDetailsActivity) {
        activity = newsDetailsActivity;
    }

    @Override
    public void onPageFinished(WebView webview, String s) {
        super.onPageFinished(webview, s);
        webview.measure(0, 0);
        activity.recommendList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageStarted(WebView webview, String s, Bitmap bitmap) {
        super.onPageStarted(webview, s, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String s) {
        // Returning true after loadUrl keeps the navigation inside this web view instead of
        // passing the link to another app.
        webview.loadUrl(s);
        return true;
    }
}
