package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.widget.AbsListView;

/**
 * Loads the next page of messages once the list comes to rest on its last item.
 */
class MessageScrollListener implements AbsListView.OnScrollListener {
    final ShopkeeperMessageBoxActivity activity;

    MessageScrollListener(ShopkeeperMessageBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1
                && activity.dataList != null && activity.dataList.size() != 0
                && activity.hasMore && !activity.isLoading) {
            activity.isLoading = true;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            // The rows held so far are the offset; the last flag makes the callback append.
            activity.loadMessages(activity.uuid, activity.platform, activity.dataList.size(), false, true);
        }
    }
}
