/*
 * Handles a tap on the album choice in the photo popup: it bounces the button, opens the album
 * screen, then closes the popup.
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.sdk.photoselector.activity.AlbumActivity;

class AlbumButtonListener implements View.OnClickListener {
    final ApplyJoinActivity activity;
    
    AlbumButtonListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivity(intent);
        // The popup is dismissed after the album screen is started, and clearing the layout's
        // animation drops the slide-in that the grid listeners set when they opened it.
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
