/*
 * Sets the activity's userListPopup back to null when the audience popup closes, reaching the
 * activity through the PopupShowClickListener it was built with.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.widget.PopupWindow;

/**
 * Forgets the audience popup once it is closed.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PopupShowClickListener listener;

    PopupDismissListener(PopupShowClickListener popupShowClickListener) {
        listener = popupShowClickListener;
    }

    @Override
    public void onDismiss() {
        listener.activity.userListPopup = null;
    }
}
