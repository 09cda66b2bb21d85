/*
 * Applies the outcome of a ranking list request to DistributionRankingActivity: the refresh
 * indicator, the empty layout, the noGoodsText view, the isFirstLoad and isLoading flags, and the
 * list's RankingAdapter. Rows come from the shared AppState.rankingList, and the adapter is
 * created or notified only when the result code is 1000. Both callbacks clear isLoading, which
 * DistributionRankingRefreshListener and DistributionRankingScrollListener check before starting
 * another load.
 */
package com.belrerel.store.ui.activity.distribution;

import java.util.ArrayList;
import android.view.View;
import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.shop.AppState;
import app.net.RankingListTask;

class DistributionRankingLoadCallback implements RequestCallback {
    private final RankingListTask response;
    private final int pageIndex;
    final DistributionRankingActivity activity;

    DistributionRankingLoadCallback(DistributionRankingActivity distributionRankingActivity, RankingListTask task, int pageIndex) {
        this.activity = distributionRankingActivity;
        this.response = task;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onSuccess() {
        this.activity.refreshView.onRefreshComplete();
        this.activity.isLoading = false;
        // On code 1000, isFirstLoad becomes true, and the scroll listener requires that before it
        // asks for the next page.
        if (this.response.resultCode == 1000) {
            if (AppState.rankingList.size() == 0) {
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                this.activity.noDataLayout.setVisibility(View.GONE);
            }
            this.activity.isFirstLoad = true;
            this.activity.noGoodsText.setVisibility(View.GONE);
            // RankingAdapter is an inner class, so it is created through the activity instance. It
            // is made once and afterwards only notified.
            if (this.activity.adapter == null) {
                this.activity.adapter = this.activity.new RankingAdapter(this.activity, (ArrayList) AppState.rankingList);
                this.activity.listView.setAdapter(this.activity.adapter);
            } else {
                this.activity.adapter.notifyDataSetChanged();
            }
        } else {
            // Other codes set isFirstLoad to false, which stops scroll paging until a later load
            // returns 1000. On page 0 the full empty layout replaces noGoodsText.
            this.activity.isFirstLoad = false;
            this.activity.noGoodsText.setVisibility(View.VISIBLE);
            if (this.pageIndex == 0) {
                this.activity.noDataLayout.setVisibility(View.VISIBLE);
                this.activity.noGoodsText.setVisibility(View.GONE);
            }
        }
        this.activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        this.activity.refreshView.onRefreshComplete();
        // Only a failed first page shows the empty layout. A failed later page keeps the rows
        // already shown.
        if (this.pageIndex == 0) {
            this.activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.activity.noGoodsText.setVisibility(View.GONE);
        this.activity.isFirstLoad = false;
        this.activity.isLoading = false;
    }
}
