/*
 * Handles the result of a withdrawal request. On code 1000 it confirms with a toast and reloads
 * the withdrawal list from page 0 so the new entry shows. Any other code or a failed request shows
 * only a failure toast.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewGroup;
import android.widget.Toast;

import callback.RequestCallback;
import app.net.GetTask;
import com.belrerel.store238.R;

/**
 * Callback for withdrawal submission result.
 */
class WithdrawalsSubmitCallback implements RequestCallback {
    final ShopkeeperWithdrawalsActivity activity;

    private final GetTask response;

    WithdrawalsSubmitCallback(ShopkeeperWithdrawalsActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.submit_successfully), Toast.LENGTH_SHORT).show();
            // Setting isLoading before reloading makes WithdrawalsRefreshListener ignore pulls
            // until WithdrawalsLoadCallback clears the flag.
            activity.isLoading = true;
            // Uses the same page 0 reload as a pull-to-refresh.
            activity.loadRecords(0, (ViewGroup) activity.listLayout, true, true);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // The list is not reloaded after a failure, so it keeps what it showed before.
        Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
    }
}
