package com.belrerel.store.ui.activity.goods;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the goods details page inside the details WebView.
 */
class ColumnViewWebViewClient extends WebViewClient {

    final ColumnViewGoodsDetailsWebview view;

    ColumnViewWebViewClient(ColumnViewGoodsDetailsWebview view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
