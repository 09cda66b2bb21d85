package com.belrerel.store.ui.activity;

import callback.ScrollViewListener;
import com.belrerel.store.ui.view.VScrollView;

import app.navigation.KeyboardUtil;

/**
 * Scrolling the search history puts the keyboard of the search box away.
 */
class HistoryScrollListener implements ScrollViewListener {
	final SearchActivity activity;

	HistoryScrollListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollChanged(VScrollView scrollView, int x, int y, int oldx, int oldy) {
		KeyboardUtil.hideKeyboard(activity, activity.searchEdit);
	}
}
