/*
 * Keeps the gift popup's page indicator in step with its pager. Only page selection is acted on.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.support.v4.view.ViewPager;

/**
 * Moves the gift popup's page dot to the page shown.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The callback is kept only to reach the popup whose indicator is moved.
     */
    final GiftsLoadCallback callback;

    PageChangeListener(GiftsLoadCallback giftsLoadCallback) {
        callback = giftsLoadCallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so swiping to the third page selects dot 2.
        callback.popup.indicator.selectPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
