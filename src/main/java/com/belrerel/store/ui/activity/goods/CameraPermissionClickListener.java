/*
 * Handles the camera choice in the photo-source popup: it asks for camera permissions when the
 * platform grants them at run time, or else opens the camera, and it always closes the popup.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Build;
import android.view.View;

import com.belrerel.store.sdk.cameratake.CameraPermissions;

import app.navigation.ViewUtils;

class CameraPermissionClickListener implements View.OnClickListener {

    final CommentEditActivity activity;

    CameraPermissionClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        // API level 23 and up grant permissions at run time, so they are checked here. Older
        // levels hold them from install, so the camera opens at once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.cameraHelper.lacksPermissions(CameraPermissions.PERMISSIONS)) {
                activity.checkPermission();
            } else {
                activity.openCamera();
            }
        } else {
            activity.openCamera();
        }
        
        activity.popup.dismiss();
        activity.popupLayout.clearAnimation();
    }

}
