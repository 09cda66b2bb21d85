/*
 * Reloads the list on pull-to-refresh by calling loadGoods with 0 first, and ignores the pull
 * while a load is already running.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class WaitListRefreshListener implements NewPullToRefreshView.OnRefreshListener {

    final CommentWaitListActivity activity;

    WaitListRefreshListener(CommentWaitListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        // loading guards against overlapping requests, and WaitListLoadCallback clears it on both
        // success and failure.
        if (!activity.loading) {
            activity.loading = true;
            activity.loadGoods(0, (ViewGroup) activity.publicList, true, true);
        }
    }

}
