/*
 * Applies one page of live-user results to UserListPopup, reading rows from AppState.liveUserList,
 * which the adapter shares, so later pages only need a refresh. Every outcome clears isLoading and
 * hides the loading footer. Result code 1000 sets hasMore; other codes and failures clear it and
 * show the end footer.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.View;

import callback.RequestCallback;
import app.live.LiveUserDetailsTask;
import app.shop.AppState;

class GiftListCallback implements RequestCallback {
    final UserListPopup host;
    private final LiveUserDetailsTask task;
    private final int pageIndex;

    GiftListCallback(UserListPopup host, LiveUserDetailsTask task, int pageIndex) {
        this.host = host;
        this.task = task;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess() {
        if (task.resultCode == 1000) {
            host.hasMore = true;
            host.noGoodsView.setVisibility(View.GONE);
            // An empty shared list leaves any existing adapter untouched.
            if (AppState.liveUserList != null && !AppState.liveUserList.equals("") && AppState.liveUserList.size() != 0) {
                if (host.adapter == null) {
                    host.adapter = host.new UserListAdapter((java.util.ArrayList) AppState.liveUserList);
                    host.listView.setAdapter(host.adapter);
                } else {
                    host.adapter.notifyDataSetChanged();
                }
            }
        } else {
            host.hasMore = false;
            host.noGoodsView.setVisibility(View.VISIBLE);
        }
        host.isLoading = false;
        host.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        host.hasMore = false;
        host.isLoading = false;
        host.loadingLayout.setVisibility(View.GONE);
        host.noGoodsView.setVisibility(View.VISIBLE);
        // A failed first page (0) closes the popup because it has nothing to show; later failures
        // keep the rows already loaded.
        if (pageIndex == 0) {
            host.dismiss();
        }
    }
}
