/*
 * Applies the outcome of a distribution list request to DistributionManagementActivity: the
 * refresh indicator, the empty layout, the noGoodsText view, the isFirstLoad and isLoading flags,
 * and the list's adapter. The rows come from the shared AppState.distributionList, and the task is
 * consulted only for its resultCode. listType chooses between two adapter fields on the activity:
 * 2 uses currentAdapter with a DistributionProfitAdapter, and any other value uses currentTask
 * with a DistributionProductAdapter. Both callbacks clear isLoading, so
 * DistributionManagementRefreshListener can start another load afterwards.
 */
package com.belrerel.store.ui.activity.distribution;

import java.util.ArrayList;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import shopkeeper.adapter.DistributionProductAdapter;
import shopkeeper.adapter.DistributionProfitAdapter;
import callback.RequestCallback;
import app.shop.AppState;
import app.net.DistributionListTask;

class DistributionManagementLoadCallback implements RequestCallback {
    private final DistributionListTask response;
    /**
     * Offset the request started from. 0 marks a first page or a refresh, and only then does an
     * unsuccessful load show the full empty layout.
     */
    private final int pageIndex;
    private final int listType;
    final DistributionManagementActivity activity;

    DistributionManagementLoadCallback(DistributionManagementActivity distributionManagementActivity, DistributionListTask task, int pageIndex, int listType) {
        this.activity = distributionManagementActivity;
        this.response = task;
        this.pageIndex = pageIndex;
        this.listType = listType;
    }

    @Override
    public void onSuccess() {
        // The refresh indicator is stopped and isLoading is cleared before any branch runs, so
        // every outcome of onSuccess leaves the activity able to load again.
        this.activity.refreshView.onRefreshComplete();
        this.activity.isLoading = false;
        // With code 1000, the empty layout follows the size of the shared list, so a successful
        // but empty answer still shows it, and isFirstLoad is set to true.
        if (this.response.resultCode == 1000) {
            if (AppState.distributionList.size() == 0) {
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.noDataLayout.setVisibility(View.GONE);
            }
            this.activity.isFirstLoad = true;
            this.activity.noGoodsText.setVisibility(View.GONE);
        } else {
            this.activity.isFirstLoad = false;
            this.activity.noGoodsText.setVisibility(View.VISIBLE);
            // Any other code shows noGoodsText. On page 0 nothing was loaded before, so the full
            // empty layout is shown in its place.
            if (this.pageIndex == 0) {
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
                this.activity.noGoodsText.setVisibility(View.GONE);
            }
        }
        // Each adapter is built only when its field is still null and is reused after that. Later
        // loads only need notifyDataSetChanged to redraw the shared list.
        if (this.listType == 2) {
            if (this.activity.currentAdapter == null) {
                this.activity.currentAdapter = new DistributionProfitAdapter(this.activity, (ArrayList) AppState.distributionList);
                this.activity.listView.setAdapter(this.activity.currentAdapter);
            } else {
                this.activity.currentAdapter.notifyDataSetChanged();
            }
        } else if (this.activity.currentTask == null) {
            this.activity.currentTask = new DistributionProductAdapter(this.activity, (ArrayList) AppState.distributionList);
            this.activity.listView.setAdapter(this.activity.currentTask);
        } else {
            this.activity.currentTask.notifyDataSetChanged();
        }
        this.activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        this.activity.refreshView.onRefreshComplete();
        if (this.pageIndex == 0) {
            this.activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.noGoodsText.setVisibility(View.GONE);
        this.activity.isFirstLoad = false;
        this.activity.isLoading = false;
        // Unlike onSuccess, failure always builds a new adapter of the chosen type and sets it on
        // the list, replacing any adapter already held in that field.
        if (this.listType == 2) {
            this.activity.currentAdapter = new DistributionProfitAdapter(this.activity, (ArrayList) AppState.distributionList);
            this.activity.listView.setAdapter(this.activity.currentAdapter);
            return;
        }
        this.activity.currentTask = new DistributionProductAdapter(this.activity, (ArrayList) AppState.distributionList);
        this.activity.listView.setAdapter(this.activity.currentTask);
    }
}
