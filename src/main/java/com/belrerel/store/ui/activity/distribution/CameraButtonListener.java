/*
 * Handles a tap on the camera choice in the photo popup. On API 23 and later it asks the
 * activity's camera helper whether permissions are missing and requests them, otherwise it opens
 * the camera; the popup closes in every case.
 */
package com.belrerel.store.ui.activity.distribution;

import android.os.Build;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.sdk.cameratake.CameraPermissions;

class CameraButtonListener implements View.OnClickListener {
    final ApplyJoinActivity activity;
    
    CameraButtonListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        // Runtime permissions exist only from API 23, so older systems go straight to the camera.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.cameraHelper.lacksPermissions(CameraPermissions.PERMISSIONS)) {
                activity.requestCameraPermission();
            } else {
                activity.openCamera();
            }
        } else {
            activity.openCamera();
        }
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
