/*
 * Maps the server's application status to a display state on TermsConditionsActivity through
 * showStatus. Code 1000 with an "astatus" value stores it in currentStatus and picks a state.
 * Every other case, including an empty result or a network failure, shows state 1, with a failure
 * toast except when only astatus is missing.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import app.net.MapTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class TermsStatusCallback implements RequestCallback {
    
    private final MapTask response;
    final TermsConditionsActivity activity;
    
    TermsStatusCallback(TermsConditionsActivity activity, MapTask response) {
        this.activity = activity;
        this.response = response;
    }
    
    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            if (response.result == null || response.result.size() == 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                activity.showStatus(1);
            } else {
                // A missing status falls back to state 1 without a toast and leaves currentStatus
                // unchanged.
                if (response.result.get("astatus") == null || response.result.get("astatus").equals("")) {
                    activity.showStatus(1);
                } else {
                    String status = response.result.get("astatus").toString();
                    activity.currentStatus = status;
                    // Mapping: "6" → 4, "5" → 3, "4" → 2, and anything else (e.g. "1") → 1.
                    if (status.equals("6")) {
                        activity.showStatus(4);
                    } else if (status.equals("5")) {
                        activity.showStatus(3);
                    } else if (status.equals("4")) {
                        activity.showStatus(2);
                    } else {
                        activity.showStatus(1);
                    }
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
            activity.showStatus(1);
        }
    }
    
    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        activity.showStatus(1);
    }
}
