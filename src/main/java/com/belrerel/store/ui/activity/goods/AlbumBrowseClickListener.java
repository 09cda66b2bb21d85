/*
 * Opens the photo album screen from the photo-source popup: a tap plays a bounce on the button,
 * starts AlbumActivity, and then closes the popup.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.sdk.photoselector.activity.AlbumActivity;

import app.navigation.ViewUtils;

class AlbumBrowseClickListener implements View.OnClickListener {

    final CommentEditActivity activity;

    AlbumBrowseClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.bounceScale(v, 0.8f);
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivity(intent);
        
        // The popup closes after the album starts. Clearing the animation stops the slide-in that
        // began when the popup opened.
        activity.popup.dismiss();
        activity.popupLayout.clearAnimation();
    }

}
