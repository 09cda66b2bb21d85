/*
 * Handles the reply to sending the join application. Both outcomes turn canSubmit back on and
 * dismiss the progress dialog. Code 1000 toasts success, clears the shared photo selection and
 * closes the screen, while other codes and failures toast an error and keep the form open.
 */
package com.belrerel.store.ui.activity.distribution;

import android.widget.Toast;

import app.net.GetTask;
import callback.RequestCallback;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store238.R;

class SubmitJoinCallback implements RequestCallback {
    
    private final GetTask response;
    
    final ApplyJoinActivity activity;
    
    SubmitJoinCallback(ApplyJoinActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }
    
    @Override
    public void onSuccess() {
        // Re-enabled first so the user can send again after an error.
        activity.canSubmit = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Nulled after dismissal so a later callback doesn't dismiss the same dialog twice.
            activity.progressDialog = null;
        }
        if (response.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.submit_successfully), Toast.LENGTH_SHORT).show();
            PhotoSelection.selectedPhotos.clear();
            activity.finish();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onFailure() {
        activity.canSubmit = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
    }
}
