/*
 * Applies the result of one gift-bill page request to MyGiftBillListActivity. It drives the empty
 * view, the end-of-list footer (noGoodsView), the loading footer, and the hasMore and isLoading
 * flags that GiftBillScrollListener checks before it asks for the next page. Every path hides the
 * loading footer and clears isLoading, so the next scroll to the bottom can load again.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import android.view.View;
import android.widget.Toast;

import callback.RequestCallback;
import app.net.RefreshListTask;
import app.shop.AppState;

import com.belrerel.store238.R;

/**
 * Handles one page of gift bills. Rows live in AppState.billList, which the adapter shares,
 * so later pages only need notifyDataSetChanged.
 */
class GiftBillLoadCallback implements RequestCallback {
    final MyGiftBillListActivity activity;
    private final RefreshListTask response;
    /**
     * Reaches the adapter only when the adapter is first created; later pages keep the adapter
     * built with the first keyword.
     */
    private final String keyword;
    /**
     * Read only on a result other than 1000: for the first page (0) the list is hidden entirely,
     * while a later page leaves rows already loaded on screen.
     */
    private final int page;

    GiftBillLoadCallback(MyGiftBillListActivity activity, RefreshListTask task, String keyword, int page) {
        this.activity = activity;
        this.response = task;
        this.keyword = keyword;
        this.page = page;
    }

    @Override
    public void onSuccess() {
        activity.pullToRefreshView.onRefreshComplete();
        activity.isLoading = false;
        if (response.resultCode == 1000) {
            // Emptiness is judged on the whole shared list, not on this page, so an empty later
            // page still shows the earlier rows.
            if (AppState.billList.size() == 0) {
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.pullToRefreshView.setVisibility(View.GONE);
            } else {
                activity.noDataView.setVisibility(View.GONE);
                activity.pullToRefreshView.setVisibility(View.VISIBLE);
            }
            // hasMore stays true after any 1000 result, even an empty page; loading stops only
            // when a request returns another code or fails.
            activity.hasMore = true;
            activity.noGoodsView.setVisibility(View.GONE);
            if (activity.adapter == null) {
                activity.adapter = activity.new GiftBillAdapter(activity, AppState.billList, keyword);
                activity.goodsList.setAdapter(activity.adapter);
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            if (page == 0) {
                activity.noDataView.setVisibility(View.VISIBLE);
                activity.pullToRefreshView.setVisibility(View.GONE);
            }
            activity.hasMore = false;
            activity.noGoodsView.setVisibility(View.VISIBLE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        // Unlike a result with another code, a failure hides the list whatever page was requested.
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.pullToRefreshView.onRefreshComplete();
        activity.noDataView.setVisibility(View.VISIBLE);
        activity.isLoading = false;
        activity.hasMore = false;
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsView.setVisibility(View.VISIBLE);
        activity.pullToRefreshView.setVisibility(View.GONE);
    }
}
