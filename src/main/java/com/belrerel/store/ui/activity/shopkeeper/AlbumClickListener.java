/*
 * Opens the photo album screen when the album option in the image-source popup is tapped. It then
 * closes the popup and stops the popup's animation, so the album replaces the picker.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.sdk.photoselector.activity.AlbumActivity;

/**
 * OnClickListener for the album option in the popup.
 */
class AlbumClickListener implements View.OnClickListener {
    final ShopkeeperPerfectInformationActivity activity;

    /**
     * Keeps the owning activity so the click can launch from it and reach its popupWindow and
     * popupLayout fields.
     */
    AlbumClickListener(ShopkeeperPerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Plays a short scale bounce on the tapped view as touch feedback before the screen
        // changes.
        ViewUtils.bounceScale(view, 0.8f);
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivity(intent);
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
