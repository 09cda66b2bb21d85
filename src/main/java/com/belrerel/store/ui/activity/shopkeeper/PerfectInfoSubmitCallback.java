/*
 * Handles the response to the shopkeeper information submit. Both outcomes re-enable submitting
 * and close the progress dialog. On code 1000 it shows a success toast, clears the shared photo
 * selection and the "ShopkeeperCTYPE" preference, then finishes. Code 1003 and other codes only
 * show a toast, so the user stays on the form with their input.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.Toast;

import callback.RequestCallback;
import app.net.GetTask;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store238.R;

/**
 * RequestCallback for shopkeeper perfect information submission.
 */
class PerfectInfoSubmitCallback implements RequestCallback {
    final ShopkeeperPerfectInformationActivity activity;
    private final GetTask response;

    PerfectInfoSubmitCallback(ShopkeeperPerfectInformationActivity activity, GetTask response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onSuccess() {
        // Releases the lock that ImageUploadTask took, so the user can submit again after a
        // rejection.
        activity.canSubmit = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Nulling the field lets the activity's own checks see that no progress dialog is
            // showing.
            activity.progressDialog = null;
        }
        if (response.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.submit_successfully), Toast.LENGTH_SHORT).show();
            PhotoSelection.selectedPhotos.clear();
            PrefsManager.getInstance().getEditor().putString("ShopkeeperCTYPE", "").commit();
            activity.finish();
        } else if (response.resultCode == 1003) {
            Toast.makeText(activity, activity.getResources().getString(R.string.image_size_inconsistent), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure() {
        // Re-enabled here too, or a network failure would leave the submit permanently blocked.
        activity.canSubmit = true;
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.submit_failure), Toast.LENGTH_SHORT).show();
    }
}
