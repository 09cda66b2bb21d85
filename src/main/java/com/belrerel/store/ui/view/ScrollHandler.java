/*
 * Turns each posted message into a page change, setting the owner's pager on the thread of the
 * looper this handler was created on.
 */
package com.belrerel.store.ui.view;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    final ColumnViewPicturesEnterShop owner;

    ScrollHandler(ColumnViewPicturesEnterShop owner) {
        this.owner = owner;
    }

    /**
     * The page index is used unchecked, so it must lie within the pager's adapter count.
     */
    @Override
    public void handleMessage(Message msg) {
        // msg.what is the page index queued by ShopBannerTimerTask.
        this.owner.pager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
