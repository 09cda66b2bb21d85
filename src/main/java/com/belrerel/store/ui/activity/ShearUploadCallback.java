/*
 * Completes the picture screen's profile-update request, reaching the activity through the handler
 * that created this callback. In every outcome it first re-enables saving and closes the progress
 * dialog. Then code 1000 toasts success and calls autoLogin, while any other code or a failed
 * request toasts a failure and finishes the screen.
 */
package com.belrerel.store.ui.activity;

import android.widget.Toast;

import com.belrerel.store238.R;

import app.net.GetTask;
import callback.RequestCallback;

class ShearUploadCallback implements RequestCallback {
    final ShearPicturesHandler handler;
    private final GetTask request;

    ShearUploadCallback(ShearPicturesHandler handler, GetTask request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        handler.activity.canSave = true;
        if (handler.activity.progressDialog != null) {
            handler.activity.progressDialog.dismiss();
            handler.activity.progressDialog = null;
        }
        if (request.resultCode == 1000) {
            Toast.makeText(handler.activity, handler.activity.getResources().getString(R.string.send_success), Toast.LENGTH_SHORT).show();
            // On success the screen is not finished here; autoLogin is left to carry the flow on.
            handler.activity.autoLogin();
        } else {
            Toast.makeText(handler.activity, handler.activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
            handler.activity.finish();
        }
    }

    @Override
    public void onFailure() {
        handler.activity.canSave = true;
        if (handler.activity.progressDialog != null) {
            handler.activity.progressDialog.dismiss();
            handler.activity.progressDialog = null;
        }
        Toast.makeText(handler.activity, handler.activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
        handler.activity.finish();
    }
}
