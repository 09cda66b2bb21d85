/*
 * Confirms leaving the comment editor: it closes the dialog, drops the shared photo selection,
 * blanks the ShopkeeperCTYPE preference and finishes the activity.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.DialogInterface;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {

    final CommentEditActivity activity;

    ExitConfirmClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // selectedPhotos is static and shared with the photo picker, so without this clear the
        // picks would stay in it for its next use.
        PhotoSelection.selectedPhotos.clear();
        PrefsManager.getInstance().getEditor().putString("ShopkeeperCTYPE", "").commit();
        activity.finish();
    }

}
