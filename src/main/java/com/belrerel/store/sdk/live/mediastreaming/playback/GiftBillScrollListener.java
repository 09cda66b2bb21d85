/*
 * Loads the next page of gift bills when the list comes to rest with its last row visible. The
 * current size of AppState.billList is the offset, so 20 rows already loaded gives an offset of
 * 20.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.view.View;
import android.widget.AbsListView;

import app.shop.AppState;

class GiftBillScrollListener implements AbsListView.OnScrollListener {
    final MyGiftBillListActivity activity;

    GiftBillScrollListener(MyGiftBillListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && AppState.billList != null && AppState.billList.size() != 0 && activity.hasMore && !activity.isLoading) {
            // Setting isLoading before the call keeps a second idle event from sending a duplicate
            // request; GiftBillLoadCallback clears it.
            activity.isLoading = true;
            activity.loadingLayout.setVisibility(View.VISIBLE);
            activity.loadBills(activity.billType, AppState.billList.size(), "", null, false);
        }
    }
}
