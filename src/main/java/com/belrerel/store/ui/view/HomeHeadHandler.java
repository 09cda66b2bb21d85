/*
 * Receives carousel index messages and sets the header pager to msg.what, so the page change runs
 * on the handler's looper rather than on the timer thread.
 */
package com.belrerel.store.ui.view;

import android.os.Handler;
import android.os.Message;

class HomeHeadHandler extends Handler {
    final ColumnViewHomeHead owner;

    HomeHeadHandler(ColumnViewHomeHead owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.viewPager.setCurrentItem(msg.what);
        super.handleMessage(msg);
    }
}
