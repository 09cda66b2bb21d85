/*
 * Full-screen WebView that loads the URL from the strUrl extra, with JavaScript, DOM storage and
 * geolocation turned on. When a title extra is present, it shows a title bar with its own back
 * button; otherwise it shows a separate return button. Both buttons, and the hardware back key,
 * step back through the WebView history first and close the screen when there is none. Form data
 * and cache are wiped on every pause, and the WebView is detached and destroyed on exit.
 */
package com.belrerel.store.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrerel.store.common.util.StatusBarUtil;
import com.belrerel.store238.R;

import app.shop.AppState;
import app.navigation.ViewUtils;

public class HtmlGraphicDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String title;
    private RelativeLayout detailLayout;
    private View titleBar;
    private RelativeLayout leftReturnButton;
    private RelativeLayout returnButton;
    private TextView titleText;

    private WebView webView;
    String url;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadPage(String url) {
        // 设置WebView可调用JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Zoom is marked as supported, while the built-in zoom controls stay off.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        // 设置地理位置
        webSettings.setDatabaseEnabled(true);
        // Geolocation data is kept in the app's private "database" directory, which getDir creates
        // if it is absent.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeHandler(this));
        // Runtime permission checks apply from API 23; only coarse location is checked, but both
        // fine and coarse are requested, with request code 1.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,  Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                Log.d("TTTT","弹出提示");
            }
        }
        // 加载页面并设置WebViewClient
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.the_return_btn:
                // Both return buttons behave the same: a 0.75 bounce animation, then a step back
                // in the page history, or closing the screen when there is no history.
                ViewUtils.bounceScale(returnButton, 0.75f);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            case R.id.left_return_btn:
                ViewUtils.bounceScale(leftReturnButton, 0.75f);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    this.finish();
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_graphic_details);
        StatusBarUtil.setStatusBarColor(HtmlGraphicDetailsActivity.this, AppState.statusBarColor);

        // title stays null without this extra, which hides the title bar and shows the separate
        // return button.
        if (this.getIntent().getStringExtra("title") != null && !this.getIntent().getStringExtra("title").equals("")) {
            title = this.getIntent().getStringExtra("title");
        }

        if (this.getIntent().getStringExtra("strUrl") != null && !this.getIntent().getStringExtra("strUrl").equals("")) {
            url = this.getIntent().getStringExtra("strUrl");
        }

        // 实例
        detailLayout = (RelativeLayout) this.findViewById(R.id.detail_layout);
        titleBar = (RelativeLayout) this.findViewById(R.id.goods_detail_top);
        leftReturnButton = (RelativeLayout) this.findViewById(R.id.left_return_btn);
        titleText = (TextView) this.findViewById(R.id.the_title);
        returnButton = (RelativeLayout) this.findViewById(R.id.the_return_btn);

        // 注册侦听器
        leftReturnButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        // 如果有则显示标题否则显示通用返回键按钮
        if (title != null && !title.equals("")) {
            titleBar.setVisibility(View.VISIBLE);
            returnButton.setVisibility(View.GONE);
            titleText.setText(title);
        } else {
            titleBar.setVisibility(View.GONE);
            returnButton.setVisibility(View.VISIBLE);
        }
        webView = (WebView) findViewById(R.id.webView);
        loadPage(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its parent before destroy(), as the WebView API expects
            // it to be detached first.
            detailLayout.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with history is consumed here; volume keys skip both back branches; a back
        // press without history calls finish and still passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            webView.goBack();
            return true;
        } else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            // Runs on every pause, and clearCache(true) deletes the disk-cached files as well as
            // the memory cache.
            webView.clearFormData();
            webView.clearCache(true);
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
