/*
 * Passes each touch on the popup's content view straight to the ViewPager and reports the pager's
 * result as whether the event was consumed.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final ShoppingPopupWindow popup;

	PopupTouchListener(ShoppingPopupWindow shoppingPopupWindow) {
		popup = shoppingPopupWindow;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		return popup.viewPager.dispatchTouchEvent(event);
	}
}
