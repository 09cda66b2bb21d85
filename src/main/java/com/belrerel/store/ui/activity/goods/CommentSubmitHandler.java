/*
 * Decides, once photo uploads end, whether the comment can be submitted: ImageUploadTask posts
 * message 1 here, and the handler either calls submitComment or reports a failed send.
 */
package com.belrerel.store.ui.activity.goods;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belrerel.store238.R;

class CommentSubmitHandler extends Handler {

    final CommentEditActivity activity;

    CommentSubmitHandler(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                
                case 1:
                    // When photos were picked, evaluationImages must hold uploaded paths.
                    // ImageUploadTask clears that list whenever a photo is not stored, which leads
                    // to the else branch.
                    if (activity.toBeSentList != null && activity.toBeSentList.size() != 0) {
                        
                        if (activity.evaluationImages != null && activity.evaluationImages.size() != 0) {
                            activity.submitComment();
                        } else {
                            activity.canSubmit = true;
                            if (activity.sendingDialog != null) {
                                activity.sendingDialog.dismiss();
                                // Set to null so that the null checks in CommentAddCallback skip
                                // this dialog afterwards.
                                activity.sendingDialog = null;
                            }
                            Toast.makeText(activity, activity.getResources().getString(R.string.send_fail), Toast.LENGTH_SHORT).show();
                        }
                        
                    } else {
                        // No photos were picked, so the comment is submitted without waiting on
                        // any upload.
                        activity.submitComment();
                    }
                    break;
                    
                // Any other message code is ignored.
                default:
                    
                    break;
            }
        }

}
