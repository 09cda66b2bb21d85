/*
 * Closes the picture screen as soon as its request completes, on success and on failure alike. No
 * result is examined, since the callback holds no reference to the task.
 */
package com.belrerel.store.ui.activity;

import callback.RequestCallback;

class ShearPicturesCallback implements RequestCallback {
    final ShearPicturesActivity activity;

    ShearPicturesCallback(ShearPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.finish();
    }

    @Override
    public void onFailure() {
        activity.finish();
    }
}
