/*
 * Handles taps on the first image grid, whose photos come from activity.logoList. A tap on the
 * trailing cell past the last photo opens the image-source popup. A tap on a photo opens
 * GalleryActivity to preview the logo list at that index.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.belrerel.store.sdk.photoselector.activity.GalleryActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store238.R;

/**
 * OnItemClickListener for the first image grid (type 1).
 */
class ImageTypeOneClickListener implements AdapterView.OnItemClickListener {
    final ShopkeeperPerfectInformationActivity activity;

    ImageTypeOneClickListener(ShopkeeperPerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // imageType "1" and mode 1 record that the first grid is active, so picker and camera
        // results can be routed to this grid's list.
        activity.imageType = "1";
        PhotoSelectorConfig.mode = 1;
        // Seeds the shared selection with this grid's current photos, replacing whatever the other
        // grid left there.
        PhotoSelection.selectedPhotos.clear();
        PhotoSelection.selectedPhotos.addAll(activity.logoList);
        // The grid shows one extra cell after the photos. With 3 logos, positions 0 to 2 preview a
        // photo and position 3 opens the popup.
        if (position == activity.logoList.size()) {
            activity.showPopupWindow();
            // The popup content slides in while the window is shown anchored to the bottom of the
            // screen; editLayout only supplies the window to attach to.
            activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
            activity.popupWindow.showAtLocation(activity.editLayout, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            // previewPhotos is cleared first so the gallery pages through only this grid's photos.
            PhotoSelection.previewPhotos.clear();
            PhotoSelection.previewPhotos.addAll(activity.logoList);
            // "ID" carries the tapped index into previewPhotos.
            intent.putExtra("position", "1");
            intent.putExtra("ID", position);
            activity.startActivity(intent);
        }
    }
}
