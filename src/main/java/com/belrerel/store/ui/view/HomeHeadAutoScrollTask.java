/*
 * Runs as the home-header carousel's timer tick. While pagerReady is set, it posts the current
 * index to the handler and then advances the index.
 */
package com.belrerel.store.ui.view;

import java.util.TimerTask;

class HomeHeadAutoScrollTask extends TimerTask {
    final ColumnViewHomeHead owner;

    HomeHeadAutoScrollTask(ColumnViewHomeHead owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.pagerReady) {
            // The index travels as the message's what value; the handler moves the pager there.
            this.owner.handler.sendEmptyMessage(this.owner.currentIndex.get());
            this.owner.advanceIndex();
        }
    }
}
