/*
 * Reloads the branch product list from offset 0 on pull-to-refresh. loading is set before
 * loadProducts, so a second pull or a scroll page load is ignored until the load callback clears
 * the flag.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.ViewGroup;

import com.belrerel.store.ui.view.NewPullToRefreshView;

class ProductListBranchRefreshListener implements NewPullToRefreshView.OnRefreshListener {
    final ProductListBranchActivity activity;

    ProductListBranchRefreshListener(ProductListBranchActivity productListBranchActivity) {
        this.activity = productListBranchActivity;
    }

    @Override
    public void onRefresh(NewPullToRefreshView view) {
        if (!this.activity.loading) {
            this.activity.loading = true;
            this.activity.loadProducts(0, (ViewGroup) this.activity.publicList, true);
        }
    }
}
