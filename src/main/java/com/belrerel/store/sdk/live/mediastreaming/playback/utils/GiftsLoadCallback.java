/*
 * Finishes setting up the gift popup when the gift list arrives. It dismisses the popup on a
 * failure, on any code other than 1000, or on an empty AppState.giftList. Otherwise it works out
 * the page count before building the indicator and pager adapter that depend on it.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.ViewGroup;

import callback.RequestCallback;
import app.live.LiveGiftsListTask;
import app.shop.AppState;

import com.belrerel.store238.R;

class GiftsLoadCallback implements RequestCallback {
    final GiftPopupWindow popup;
    private final LiveGiftsListTask task;

    GiftsLoadCallback(GiftPopupWindow host, LiveGiftsListTask task) {
        this.popup = host;
        this.task = task;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000) {
            if (AppState.giftList == null || AppState.giftList.equals("") || AppState.giftList.size() == 0) {
                popup.dismiss();
                return;
            }
            // Eight gifts per page; a partly filled last page counts as well.
            popup.pageCount = AppState.giftList.size() / 8;
            // 19 gifts give 19 / 8 = 2 with a remainder, so 3 pages; 16 give exactly 2.
            if (AppState.giftList.size() % 8 != 0) {
                popup.pageCount = popup.pageCount + 1;
            }
            // Both constructors loop over pageCount, so it must be set first.
            popup.indicator = popup.new PageIndicator((ViewGroup) popup.contentView.findViewById(R.id.indicator));
            popup.viewPager.setAdapter(popup.new GiftPagerAdapter((java.util.ArrayList) AppState.giftList));
            popup.viewPager.setOnPageChangeListener(new PageChangeListener(this));
        } else {
            popup.dismiss();
        }
    }

    @Override
    public void onFailure() {
        popup.dismiss();
    }
}
