/*
 * Runs as the picture carousel's timer tick. While ready is set, it posts the current index to the
 * handler and then advances the page.
 */
package com.belrerel.store.ui.view;

import java.util.TimerTask;

class PicturesAutoScrollTask extends TimerTask {
    final ColumnViewPictures owner;

    PicturesAutoScrollTask(ColumnViewPictures owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.ready) {
            // The index travels as the message's what value, which the handler uses as the pager
            // item.
            this.owner.handler.sendEmptyMessage(this.owner.currentIndex.get());
            this.owner.advancePage();
        }
    }
}
