/*
 * Turns a tap in one gift page's grid into a gift selection: the chosen DataMap is serialized to
 * JSON and handed to the popup's OnGiftSelectedListener.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.View;
import android.widget.AdapterView;

import app.data.DataMap;

import com.belrerel.store.common.util.SignUtil;

import java.util.ArrayList;

class GiftItemClickListener implements AdapterView.OnItemClickListener {
    final GiftPopupWindow.GiftPagerAdapter gridAdapter;
    /**
     * Holds the full gift list, not the page's slice, so a grid position must be offset by the
     * page number.
     */
    private final ArrayList gifts;

    GiftItemClickListener(GiftPopupWindow.GiftPagerAdapter adapter, ArrayList gifts) {
        this.gridAdapter = adapter;
        this.gifts = gifts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a listener is registered.
        if (gridAdapter.popup.listener == null) {
            return;
        }
        // Each page holds eight gifts.
        int index = gridAdapter.popup.viewPager.getCurrentItem() * 8 + position;
        // Position 1 on the third page (item 2) resolves to 2 * 8 + 1 = 17; the 8 must match ROWS
        // * COLUMNS in GiftPopupWindow.
        if (gifts.get(index) == null || ((DataMap) gifts.get(index)).equals("")) {
            return;
        }
        String data = SignUtil.toJson((DataMap<String, Object>) gifts.get(index));
        gridAdapter.popup.listener.onGiftSelected(data);
    }
}
