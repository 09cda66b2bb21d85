/*
 * Confirms leaving the join form: it closes the dialog, empties the shared photo selection so
 * these picks don't outlive the screen, and finishes the activity.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.DialogInterface;

import com.belrerel.store.sdk.photoselector.util.PhotoSelection;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ApplyJoinActivity activity;
    
    ExitConfirmListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        PhotoSelection.selectedPhotos.clear();
        activity.finish();
    }
}
