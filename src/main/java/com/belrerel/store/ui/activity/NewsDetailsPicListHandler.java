/*
 * Receives messages on the handler's thread and, for what 0, passes arg1 as the page index to
 * NewsDetailsPicListActivity.updatePageIndicator; every other what value is ignored.
 */
package com.belrerel.store.ui.activity;

import android.os.Handler;
import android.os.Message;

class NewsDetailsPicListHandler extends Handler {
    final NewsDetailsPicListActivity activity;

    NewsDetailsPicListHandler(NewsDetailsPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int viewPagerIndex = msg.arg1;
                activity.updatePageIndicator(viewPagerIndex);
                break;
            default:
                break;
        }
    }
}
