package com.belrerel.store.ui.activity.videoplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Loads the next page of comments when scrolling comes to rest at the end of the comment list,
 * while more are expected and none is loading.
 */
class VideoDetailScrollListener implements AbsListView.OnScrollListener {
    private final VideoDetailActivity activity;

    VideoDetailScrollListener(final VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        // The count includes the loading footer, so the last position is the footer's.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.recommendations != null && activity.recommendations.size() != 0
                && activity.hasMoreComments && !activity.loadingComments) {
            activity.loadingComments = true;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            // The offset is the number of comments held; the page is appended to them.
            activity.loadComments(activity.recommendations.size(), (ViewGroup) activity.rootLayout, false, true);
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                         final int totalItemCount) {}
}
