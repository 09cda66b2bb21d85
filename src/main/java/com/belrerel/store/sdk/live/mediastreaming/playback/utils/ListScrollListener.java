/*
 * Loads more entries into the user list popup as the user scrolls. When scrolling stops with the
 * last list position in view, it asks the owning UserListPopup for the next batch, starting at the
 * number of users already held in AppState.liveUserList. It shares the popup's isLoading and
 * hasMore flags, which block repeated or needless requests.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.View;
import android.widget.AbsListView;

import app.shop.AppState;

class ListScrollListener implements AbsListView.OnScrollListener {
    ListScrollListener(UserListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // no-op
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Load the next page once the list has been scrolled to its end
            if (AppState.liveUserList != null && AppState.liveUserList.size() != 0 && this.owner.hasMore && !this.owner.isLoading) {
                // Set before the request, so further idle events at the bottom cannot start a
                // second load while this one runs.
                this.owner.isLoading = true;
                this.owner.loadingLayout.setVisibility(View.VISIBLE);
                UserListPopup popup = this.owner;
                // The offset is the count already loaded, e.g. 20 after the first page.
                popup.loadUsers(popup.targetId, AppState.liveUserList.size(), null, false);
            }
        }
    }

    final UserListPopup owner;
}
