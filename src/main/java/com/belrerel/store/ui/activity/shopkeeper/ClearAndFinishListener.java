/*
 * Handles the dialog button that abandons the information form. It clears the shared photo
 * selection, blanks the saved "ShopkeeperCTYPE" preference and finishes the activity. This is the
 * same reset that PerfectInfoSubmitCallback does after a successful submit.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.DialogInterface;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;

/**
 * DialogInterface.OnClickListener that clears the selection and finishes the activity.
 */
class ClearAndFinishListener implements DialogInterface.OnClickListener {
    final ShopkeeperPerfectInformationActivity activity;

    ClearAndFinishListener(ShopkeeperPerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // selectedPhotos is static, so without this the next visit to the form would start with
        // the old photos already selected.
        PhotoSelection.selectedPhotos.clear();
        // commit() writes the preference synchronously before finish() runs.
        PrefsManager.getInstance().getEditor().putString("ShopkeeperCTYPE", "").commit();
        activity.finish();
    }
}
