/*
 * Handles taps on the grid of photos chosen for the comment: the cell after the last photo opens
 * the photo-source popup, and any other cell opens GalleryActivity on that photo. Both paths first
 * load the shared selection with the current toBeSentList.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.belrerel.store.sdk.photoselector.activity.GalleryActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store238.R;

class PhotoGridItemClickListener implements AdapterView.OnItemClickListener {

    final CommentEditActivity activity;

    PhotoGridItemClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        PhotoSelectorConfig.mode = 6;
        // The shared static selection is reset to exactly the grid's photos, so the picker or the
        // preview starts from what is shown.
        PhotoSelection.selectedPhotos.clear();
        PhotoSelection.selectedPhotos.addAll(activity.toBeSentList);
        
        // 跳转到发表图片
        if (position == activity.toBeSentList.size()) {// 点击最后一张的图片
            
            // With 2 photos, positions 0 and 1 open the preview, and position 2, equal to the
            // size, is the extra cell that reaches here.
            activity.showPhotoPopup();
            // The slide-in started here is the one the popup buttons clear when they close it.
            activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
            activity.popup.showAtLocation(activity.commentEditLay, Gravity.BOTTOM, 0, 0);
            
        } else {// 跳转到大图浏览
            Intent pictureIntent = new Intent(activity, GalleryActivity.class);
            PhotoSelection.previewPhotos.clear();
            PhotoSelection.previewPhotos.addAll(activity.toBeSentList);
            pictureIntent.putExtra("position", "1");
            // The ID extra is the index of the tapped photo in previewPhotos.
            pictureIntent.putExtra("ID", position);
            activity.startActivity(pictureIntent);
        }
    }

}
