package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the shopping popup's content that the pager does not take: lifting the finger above
 * the product pages closes the popup.
 */
class TouchDismissListener implements View.OnTouchListener {
    final ShoppingPopupWindow popup;

    TouchDismissListener(ShoppingPopupWindow shoppingPopupWindow) {
        popup = shoppingPopupWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < popup.viewPager.getTop()) {
            popup.dismiss();
        }
        return true;
    }
}
