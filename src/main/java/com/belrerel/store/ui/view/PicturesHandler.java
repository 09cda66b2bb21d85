/*
 * Receives carousel index messages and sets the pictures pager to msg.what, so the page change
 * runs on the handler's looper rather than on the timer thread.
 */
package com.belrerel.store.ui.view;

import android.os.Handler;
import android.os.Message;

class PicturesHandler extends Handler {
    final ColumnViewPictures owner;

    PicturesHandler(ColumnViewPictures owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.pager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
