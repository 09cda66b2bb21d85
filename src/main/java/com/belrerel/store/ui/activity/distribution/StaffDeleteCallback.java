/*
 * Handles the reply to deleting a staff entry at a given list position. On result code 1000 it
 * toasts success, removes that index from the shared AppState.rankingList and refreshes the staff
 * adapter; other codes and network failures only toast a failure.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import app.net.GetTask;
import app.shop.AppState;
import callback.RequestCallback;
import com.belrerel.store238.R;

class StaffDeleteCallback implements RequestCallback {
    
    private final GetTask response;
    
    private final int position;
    
    final StaffManagementActivity activity;
    
    StaffDeleteCallback(StaffManagementActivity staffManagementActivity, GetTask response, int position) {
        this.activity = staffManagementActivity;
        this.response = response;
        this.position = position;
    }
    
    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.the_success), Toast.LENGTH_SHORT).show();
            
            // position must still point at the same entry; removing by int index shifts later rows
            // down by one.
            AppState.rankingList.remove(position);
            activity.staffAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
