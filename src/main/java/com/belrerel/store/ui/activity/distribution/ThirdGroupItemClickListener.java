/*
 * Handles taps on the third photo grid of the join form, which is backed by activity.doorList. A
 * tap on the slot one past the last photo opens the camera/album popup, and any other slot
 * previews the group's photos in GalleryActivity. Before either, the shared selection is reset to
 * this group's photos and currentType is set to "3".
 */
package com.belrerel.store.ui.activity.distribution;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.belrerel.store.sdk.photoselector.activity.GalleryActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store238.R;

class ThirdGroupItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyJoinActivity activity;
    
    ThirdGroupItemClickListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currentType = "3";
        // This grid sets mode 4, while the other two grids set 2.
        PhotoSelectorConfig.mode = 4;
        PhotoSelection.selectedPhotos.clear();
        PhotoSelection.selectedPhotos.addAll(activity.doorList);
        // With 1 photo, position 0 opens the gallery and position 1 opens the popup.
        if (position == activity.doorList.size()) {
            activity.showPopupWindow();
            activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
            activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            PhotoSelection.previewPhotos.clear();
            PhotoSelection.previewPhotos.addAll(activity.doorList);
            // The gallery gets the tapped index as "ID" and the fixed string "1" as "position".
            intent.putExtra("position", "1");
            intent.putExtra("ID", position);
            activity.startActivity(intent);
        }
    }
}
