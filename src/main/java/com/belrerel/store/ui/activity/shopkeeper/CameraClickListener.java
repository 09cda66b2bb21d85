/*
 * Handles the camera option in the image-source popup. On Android 6.0 and later it first checks
 * the camera permissions and either asks for them or opens the camera. On older versions it opens
 * the camera directly. The popup is closed in every branch.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.os.Build;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.sdk.cameratake.CameraPermissions;

/**
 * OnClickListener for the camera option in the popup.
 */
class CameraClickListener implements View.OnClickListener {
    final ShopkeeperPerfectInformationActivity activity;

    CameraClickListener(ShopkeeperPerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(view, 0.8f);
        // Runtime permission requests exist only from API 23 (M). Earlier versions grant
        // permissions at install time, so the check is skipped there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.cameraHelper.lacksPermissions(CameraPermissions.PERMISSIONS)) {
                activity.requestCameraPermission();
            } else {
                activity.openCamera();
            }
        } else {
            activity.openCamera();
        }
        // Runs after either branch, so the popup also closes while the permission dialog is
        // showing.
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
