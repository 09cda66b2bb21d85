/*
 * Reloads the records list from offset 0 on pull-to-refresh. isLoading is set before loadData, so
 * a second pull or a scroll page load is ignored until the load callback clears the flag.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class DistributionRecordsRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final DistributionRecordsActivity activity;

    DistributionRecordsRefreshListener(DistributionRecordsActivity distributionRecordsActivity) {
        this.activity = distributionRecordsActivity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!this.activity.isLoading) {
            this.activity.isLoading = true;
            this.activity.loadData(0, (ViewGroup) this.activity.orderListView, true);
        }
    }
}
