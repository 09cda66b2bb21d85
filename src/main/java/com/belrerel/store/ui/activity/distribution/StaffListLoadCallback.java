/*
 * Handles the reply to loading the staff list, whose rows live in AppState.rankingList. On code
 * 1000 it shows or hides the empty view by the list size, allows more loads, and builds the
 * adapter once or refreshes it. On any other code or failure it stops further loads. Every path
 * clears the loading flag and hides the loading footer.
 */
package com.belrerel.store.ui.activity.distribution;

import java.util.ArrayList;
import android.view.View;
import android.widget.Toast;

import app.net.RankingListTask;
import app.shop.AppState;
import callback.RequestCallback;
import com.belrerel.store238.R;

class StaffListLoadCallback implements RequestCallback {
    
    private final RankingListTask response;
    private final int position;
    final StaffManagementActivity activity;
    
    StaffListLoadCallback(StaffManagementActivity activity, RankingListTask response, int position) {
        this.activity = activity;
        this.response = response;
        this.position = position;
    }
    
    @Override
    public void onSuccess() {
        // Cleared first so a new request can start whatever the outcome.
        activity.loading = false;
        if (response.resultCode == 1000) {
            if (AppState.rankingList.size() == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
            } else {
                activity.noDataLayout.setVisibility(View.GONE);
            }
            activity.canLoadMore = true;
            activity.noGoodsText.setVisibility(View.GONE);
            // The adapter is made on the first success only; later pages just notify it.
            if (activity.staffAdapter == null) {
                activity.staffAdapter = activity.new StaffAdapter(activity, (ArrayList) AppState.rankingList);
                activity.staffListView.setAdapter(activity.staffAdapter);
            } else {
                activity.staffAdapter.notifyDataSetChanged();
            }
        } else {
            activity.canLoadMore = false;
            activity.noGoodsText.setVisibility(View.VISIBLE);
            // When position is 0 the empty view replaces the no-more text; a failed reply with
            // position 5 shows only the no-more text.
            if (position == 0) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.noGoodsText.setVisibility(View.GONE);
            }
        }
        activity.loadingLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        if (position == 0) {
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
        activity.loadingLayout.setVisibility(View.GONE);
        activity.noGoodsText.setVisibility(View.GONE);
        activity.canLoadMore = false;
        activity.loading = false;
    }
}
