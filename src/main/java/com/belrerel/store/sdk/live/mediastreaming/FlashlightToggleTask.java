/*
 * Runnable that sets the flashlight button icon on the given streaming activity to the closed
 * image when flashOff is true and the open image otherwise; it touches a view, so it must run on
 * the UI thread.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import com.belrerel.store238.R;

class FlashlightToggleTask implements Runnable {
    final StreamingBaseActivity activity;
    private final boolean flashOff;

    FlashlightToggleTask(StreamingBaseActivity streamingBaseActivity, boolean flashOff) {
        activity = streamingBaseActivity;
        this.flashOff = flashOff;
    }

    @Override
    public void run() {
        if (flashOff) {
            activity.flashlightButton.setImageResource(R.drawable.img_video_new_flashlight_close);
        } else {
            activity.flashlightButton.setImageResource(R.drawable.img_video_new_flashlight_open);
        }
    }
}
