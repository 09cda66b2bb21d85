/*
 * Shows the bean recharge options for BeanRechargeListActivity once its ListTask returns, writing
 * straight into the activity's fields. Both outcomes end the pull-to-refresh animation and clear
 * isLoading, so another request can start.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.view.View;
import android.widget.Toast;

import callback.RequestCallback;
import app.net.ListTask;

import com.belrerel.store238.R;

class BeanRechargeListCallback implements RequestCallback {
    final BeanRechargeListActivity activity;
    private final ListTask response;

    BeanRechargeListCallback(BeanRechargeListActivity activity, ListTask task) {
        this.activity = activity;
        this.response = task;
    }

    @Override
    public void onSuccess() {
        activity.pullToRefreshView.onRefreshComplete();
        activity.isLoading = false;
        // Only result code 1000 builds a fresh adapter over response.results, replacing any
        // earlier adapter rather than appending to it; every other code shows the empty view.
        if (response.resultCode == 1000) {
            activity.noDataView.setVisibility(View.GONE);
            activity.adapter = activity.new RechargeRecordAdapter(activity, response.results);
            activity.goodsList.setAdapter(activity.adapter);
        } else {
            activity.noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.pullToRefreshView.onRefreshComplete();
        activity.noDataView.setVisibility(View.VISIBLE);
        activity.isLoading = false;
    }
}
