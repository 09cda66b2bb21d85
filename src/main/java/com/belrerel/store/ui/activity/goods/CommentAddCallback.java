/*
 * Handles the reply to sending a comment: it shows a toast chosen by the server's result code,
 * leaves the screen on success, and in every case closes the sending dialog and lets the user
 * submit again.
 */
package com.belrerel.store.ui.activity.goods;

import android.widget.Toast;

import com.belrerel.store238.R;

import callback.RequestCallback;
import app.net.GetTask;

class CommentAddCallback implements RequestCallback {

    final CommentEditActivity activity;
    private final GetTask result;

    CommentAddCallback(CommentEditActivity activity, GetTask result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onSuccess() {
        // Code 1000 finishes the activity, while 1001 and 1003 only show a toast. Any other code
        // shows no message but still reaches the cleanup below.
        if (result.resultCode == 1000) {
            Toast.makeText(activity, activity.getResources().getString(R.string.comment_add_success), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (result.resultCode == 1001) {
            Toast.makeText(activity, activity.getResources().getString(R.string.comment_add_fail), Toast.LENGTH_SHORT).show();
        } else if (result.resultCode == 1003) {
            Toast.makeText(activity, activity.getResources().getString(R.string.comment_add_error), Toast.LENGTH_SHORT).show();
        }
        if (activity.sendingDialog != null) {
            activity.sendingDialog.dismiss();
        }
        // Re-enabled here so a rejected comment can be sent again, since ImageUploadTask set
        // canSubmit to false when uploading began.
        activity.canSubmit = true;
    }

    @Override
    public void onFailure() {
        activity.canSubmit = true;
        Toast.makeText(activity, activity.getResources().getString(R.string.comment_add_fail), Toast.LENGTH_SHORT).show();
        if (activity.sendingDialog != null) {
            activity.sendingDialog.dismiss();
        }
    }

}
