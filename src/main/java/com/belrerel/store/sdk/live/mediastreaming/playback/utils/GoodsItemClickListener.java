package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.MotionEvent;
import android.view.View;

import com.belrerel.store238.R;

/**
 * Touches on the gift popup's content that no child takes: lifting the finger above the gift
 * panel (the_bottom_layout) closes the popup.
 */
class GoodsItemClickListener implements View.OnTouchListener {
    final GiftPopupWindow popup;

    GoodsItemClickListener(GiftPopupWindow giftPopupWindow) {
        popup = giftPopupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // y is relative to the content view, like the panel's top.
        int top = popup.contentView.findViewById(R.id.the_bottom_layout).getTop();
        if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < top) {
            popup.dismiss();
        }
        return true;
    }
}
