package com.belrerel.store.ui.activity.distribution;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the terms page inside the terms WebView.
 */
class TermsWebViewClient extends WebViewClient {

	final TermsConditionsActivity activity;

	TermsWebViewClient(TermsConditionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
