package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.View;

/**
 * A tap on a product page that peeks in beside the current one brings that page to the front.
 */
class PageClickListener implements View.OnClickListener {
	final ShoppingPopupWindow.ProductPagerAdapter adapter;

	PageClickListener(ShoppingPopupWindow.ProductPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = adapter.popup.pageViews.indexOf(v);
		if (position >= 0 && position != adapter.popup.viewPager.getCurrentItem()) {
			adapter.popup.viewPager.setCurrentItem(position);
		}
	}
}
