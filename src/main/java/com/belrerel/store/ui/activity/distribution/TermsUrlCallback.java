/*
 * Loads the terms page whose address the server returns. Code 1000 with a non-empty "url" passes
 * it to loadWebPage; an empty result, another code or a network failure toasts a failure.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import app.net.MapTask;
import callback.RequestCallback;
import com.belrerel.store238.R;

class TermsUrlCallback implements RequestCallback {
    
    private final MapTask response;
    final TermsConditionsActivity activity;
    
    TermsUrlCallback(TermsConditionsActivity activity, MapTask response) {
        this.activity = activity;
        this.response = response;
    }
    
    @Override
    public void onSuccess() {
        if (response.resultCode == 1000) {
            if (response.result == null || response.result.size() == 0) {
                Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
            } else {
                // A missing or empty url does nothing at all: no page and no toast.
                if (response.result.get("url") == null || response.result.get("url").equals("")) {

                } else {
                    // The value is read as an object and passed on unchanged as its string form.
                    String url = response.result.get("url").toString();
                    activity.loadWebPage(url);
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onFailure() {
        Toast.makeText(activity, activity.getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
    }
}
