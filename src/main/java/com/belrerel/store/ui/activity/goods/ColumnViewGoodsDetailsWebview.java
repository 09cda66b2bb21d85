/*
 * A RelativeLayout that inflates a layout holding a WebView and loads a page into it when
 * setPosition receives a non-empty URL. Every constructor calls initView, so the WebView and its
 * container are looked up before any other method runs. release detaches and destroys the WebView,
 * and clearWebData wipes its history, form data and cache.
 */
package com.belrerel.store.ui.activity.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.belrerel.store238.R;

@SuppressLint({"NewApi"})
public class ColumnViewGoodsDetailsWebview extends RelativeLayout {
    private Context context;
    private View webViewContainer;
    private WebView webView;

    public ColumnViewGoodsDetailsWebview(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public ColumnViewGoodsDetailsWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public ColumnViewGoodsDetailsWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.column_goodsdetails_webview, this);
        this.webViewContainer = findViewById(R.id.column_layout_gd_webView);
        this.webView = (WebView) findViewById(R.id.gd_webView);
    }

    // The settings are applied again on every call, so each URL passed through setPosition loads
    // with the same configuration and with ColumnViewWebViewClient bound to this view.
    @SuppressLint("SetJavaScriptEnabled")
    private void loadUrl(String url) {
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.loadUrl(url);
        this.webView.setWebViewClient(new ColumnViewWebViewClient(this));
    }

    public void release() {
        // The container found in initView is cast to ViewGroup, so the column_layout_gd_webView
        // view in the layout must be a ViewGroup. The WebView is detached from it before destroy
        // is called.
        if (this.webView != null) {
            ((ViewGroup) this.webViewContainer).removeView(this.webView);
            this.webView.destroy();
        }
    }

    public void clearWebData() {
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.clearFormData();
            // Passing true to clearCache also deletes the WebView's disk cache files, not only its
            // memory cache.
            this.webView.clearCache(true);
        }
    }

    public void setPosition(String url) {
        // A null or empty URL loads nothing, so the current page stays, but the view is still
        // invalidated.
        if (!(url == null || url.equals(""))) {
            loadUrl(url);
        }
        invalidate();
    }
}
