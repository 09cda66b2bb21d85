/*
 * Restarts the distribution list for the activity's current tab from offset 0 when the user pulls
 * to refresh.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class DistributionManagementRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final DistributionManagementActivity activity;

    DistributionManagementRefreshListener(DistributionManagementActivity distributionManagementActivity) {
        this.activity = distributionManagementActivity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        // isLoading keeps refreshes from overlapping. It is set here before loadData, and the load
        // callback clears it on both success and failure.
        if (!this.activity.isLoading) {
            this.activity.isLoading = true;
            this.activity.loadData(this.activity.currentTab, 0, (ViewGroup) this.activity.orderListView, true);
        }
    }
}
