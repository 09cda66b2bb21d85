/*
 * Reacts to vertical scrolling of the text area in NewsDetailsPicListActivity by asking the
 * activity to schedule an automatic scroll down or up. The activity's static lastScrollTime and
 * lastSwitchTime are used to drop events that come too soon after a switch.
 */
package com.belrerel.store.ui.activity;

import android.util.Log;
import android.widget.ScrollView;

import callback.ScrollViewListener;
import com.belrerel.store.ui.view.VScrollView;

class NewsDetailsPicListScrollListener implements ScrollViewListener {
    final NewsDetailsPicListActivity activity;
    NewsDetailsPicListScrollListener(NewsDetailsPicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(VScrollView vScrollView, int x, int y, int oldx, int oldy) {
        Log.i("aaaa", "x:" + oldx + "->" + x + ", y:" + oldy + "->" + y);
        // Every event stamps lastScrollTime before the checks. Events within 10 ms of the last
        // switch are ignored, unless no switch has happened yet (lastSwitchTime 0).
        NewsDetailsPicListActivity.lastScrollTime = System.currentTimeMillis();
        if (NewsDetailsPicListActivity.lastSwitchTime == 0L || NewsDetailsPicListActivity.lastScrollTime - NewsDetailsPicListActivity.lastSwitchTime > 10L){
            if (y > oldy) {//向下滚动
                // Downward: the scroll is scheduled only while the text view is not at its bottom
                // and y is below 300 pixels.
                if (!activity.textScrollView.isScrolledToBottom() &&  y < 300){
                    activity.scheduleAutoScroll(true, activity.viewPager.getCurrentItem());
                }
            } else if (oldy> y) {//向上滚动
                // Upward: the text view must be at its top, and either no auto-scroll is running
                // or at least 300 ms have passed since the last switch. The view is first snapped
                // to the top with fullScroll.
                if ((!activity.autoScroll || NewsDetailsPicListActivity.lastScrollTime - NewsDetailsPicListActivity.lastSwitchTime >= 300L) && activity.textScrollView.isScrolledToTop()){
                    activity.textScrollView.fullScroll(ScrollView.FOCUS_UP);
                    activity.scheduleAutoScroll(false, activity.viewPager.getCurrentItem());
                }
            }
        }
    }
}
