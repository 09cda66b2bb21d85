/*
 * Starts a reload from index 0 when the list is pulled, passing the list container and true for
 * both flags. The loading flag blocks a second load until RecordListLoadCallback clears it.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class RecordListRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final RechargeRecordListActivity activity;

    RecordListRefreshListener(RechargeRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!activity.loading) {
            activity.loading = true;
            activity.loadRecords(0, (ViewGroup) activity.listContainer, true, true);
        }
    }
}
