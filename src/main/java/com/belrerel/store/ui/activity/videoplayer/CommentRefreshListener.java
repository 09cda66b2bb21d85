package com.belrerel.store.ui.activity.videoplayer;

import com.belrerel.store.ui.view.NewPullToRefreshView;

/**
 * Pulling the comment list down loads its first page again. A pull while a page loads is
 * ignored.
 */
class CommentRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    private final VideoDetailActivity activity;

    CommentRefreshListener(final VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(final NewPullToRefreshView view) {
        if (!activity.loadingComments) {
            activity.reloadComments();
        }
    }
}
