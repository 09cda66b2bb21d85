/*
 * Handles taps on the second image grid, whose photos come from activity.businessList. It follows
 * the same steps as ImageTypeOneClickListener but uses type "2" and this list. The trailing cell
 * after the last photo opens the image-source popup. Any other cell opens GalleryActivity on the
 * business photos at the tapped index.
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
 * OnItemClickListener for the second image grid (type 2).
 */
class ImageTypeTwoClickListener implements AdapterView.OnItemClickListener {
    final ShopkeeperPerfectInformationActivity activity;

    ImageTypeTwoClickListener(ShopkeeperPerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the second grid as active, so later picker and camera results can be attached to
        // businessList and not to logoList.
        activity.imageType = "2";
        PhotoSelectorConfig.mode = 2;
        // The shared selection is rebuilt from this grid's list because both grids use the same
        // static PhotoSelection.
        PhotoSelection.selectedPhotos.clear();
        PhotoSelection.selectedPhotos.addAll(activity.businessList);
        // For example, with 2 business photos, cells 0 and 1 preview a photo and cell 2 opens the
        // popup.
        if (position == activity.businessList.size()) {
            activity.showPopupWindow();
            // Starts the slide-in animation and shows the popup at the bottom edge with no offset.
            activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
            activity.popupWindow.showAtLocation(activity.editLayout, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            PhotoSelection.previewPhotos.clear();
            PhotoSelection.previewPhotos.addAll(activity.businessList);
            // Sends the same "position" value as the first grid. Only the list copied into
            // previewPhotos differs.
            intent.putExtra("position", "1");
            // The tapped index becomes the gallery's starting page within previewPhotos.
            intent.putExtra("ID", position);
            activity.startActivity(intent);
        }
    }
}
