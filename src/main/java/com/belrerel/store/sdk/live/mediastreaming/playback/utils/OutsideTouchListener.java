package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the user list popup's content that the list does not take: lifting the finger above
 * the list closes the popup.
 */
class OutsideTouchListener implements View.OnTouchListener {
    final UserListPopup popup;

    OutsideTouchListener(UserListPopup userListPopup) {
        popup = userListPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && (int) event.getY() < popup.listView.getTop()) {
            popup.dismiss();
        }
        return true;
    }
}
