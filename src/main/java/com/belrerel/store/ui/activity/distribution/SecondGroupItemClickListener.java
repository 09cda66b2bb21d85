/*
 * Handles taps on the second photo grid of the join form, which is backed by
 * activity.businessList. A tap on the slot one past the last photo opens the camera/album popup,
 * and any other slot previews the group's photos in GalleryActivity. Before either, the shared
 * selection is reset to this group's photos and currentType is set to "2".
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

class SecondGroupItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyJoinActivity activity;
    
    SecondGroupItemClickListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.currentType = "2";
        PhotoSelectorConfig.mode = 2;
        PhotoSelection.selectedPhotos.clear();
        PhotoSelection.selectedPhotos.addAll(activity.businessList);
        // With 2 photos, positions 0 and 1 open the gallery at that index and position 2 opens the
        // popup.
        if (position == activity.businessList.size()) {
            activity.showPopupWindow();
            activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
            activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM, 0, 0);
        } else {
            Intent intent = new Intent(activity, GalleryActivity.class);
            PhotoSelection.previewPhotos.clear();
            PhotoSelection.previewPhotos.addAll(activity.businessList);
            // The gallery gets the tapped index as "ID" and the fixed string "1" as "position",
            // after its preview list is replaced with this group's photos.
            intent.putExtra("position", "1");
            intent.putExtra("ID", position);
            activity.startActivity(intent);
        }
    }
}
