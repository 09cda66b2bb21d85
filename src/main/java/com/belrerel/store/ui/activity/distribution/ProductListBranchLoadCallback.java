/*
 * Applies the outcome of a category product request to ProductListBranchActivity: the refresh
 * indicator, the empty layout, the noGoodsText view, the loading and canLoadMore flags, and the
 * DistributionProductAdapter over AppState.productBranchList. Both callbacks clear loading.
 * canLoadMore is true only after a 1000 result, and ProductListBranchScrollListener needs it
 * before requesting another page.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import shopkeeper.adapter.DistributionProductAdapter;
import callback.RequestCallback;
import app.shop.AppState;
import app.net.CategoryTask;

class ProductListBranchLoadCallback implements RequestCallback {
    private final CategoryTask response;
    private final int pageIndex;
    final ProductListBranchActivity activity;

    ProductListBranchLoadCallback(ProductListBranchActivity productListBranchActivity, CategoryTask task, int pageIndex) {
        this.activity = productListBranchActivity;
        this.response = task;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess() {
        this.activity.refreshView.onRefreshComplete();
        this.activity.loading = false;
        if (this.response.resultCode == 1000) {
            if (AppState.productBranchList.size() == 0) {
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.noDataLayout.setVisibility(View.GONE);
            }
            // canLoadMore set to true lets the scroll listener request the next page.
            this.activity.canLoadMore = true;
            this.activity.noGoodsText.setVisibility(View.GONE);
            if (this.activity.productAdapter == null) {
                this.activity.productAdapter = new DistributionProductAdapter(this.activity, AppState.productBranchList);
                this.activity.productListView.setAdapter(this.activity.productAdapter);
            } else {
                this.activity.productAdapter.notifyDataSetChanged();
            }
        } else {
            this.activity.canLoadMore = false;
            this.activity.noGoodsText.setVisibility(View.VISIBLE);
            // On page 0 with a code other than 1000, the existing adapter is notified so it
            // redraws whatever AppState.productBranchList now holds. This file builds the adapter
            // only on a 1000 result, so it may still be null here.
            if (this.pageIndex == 0) {
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
                this.activity.noGoodsText.setVisibility(View.GONE);
                if (this.activity.productAdapter != null) {
                    this.activity.productAdapter.notifyDataSetChanged();
                }
            }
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
        // Clearing canLoadMore stops scroll paging. A pull-to-refresh checks only loading, so it
        // can still start a new first-page load.
        this.activity.canLoadMore = false;
        this.activity.loading = false;
    }
}
