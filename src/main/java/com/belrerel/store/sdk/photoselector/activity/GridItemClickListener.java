/*
 * Handles taps on the selection grid, whose cells are the selected photos followed by one extra
 * cell at the index equal to the selection size. Tapping that extra cell slides up the
 * photo-source popup at the bottom of the parent view. Tapping a photo replaces the shared preview
 * list with the current selection and opens the gallery at that photo.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store238.R;

class GridItemClickListener implements AdapterView.OnItemClickListener{

	final SelectorActivity activity;
	
	GridItemClickListener(SelectorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 判断按钮为照片还是拍照的按钮
			if (position == PhotoSelection.selectedPhotos.size()) {
				Log.i("ddddddd", "----------");
				// The slide-in animation is started on the layout before the window is shown, so
				// it plays as the popup appears.
				activity.popupLayout.startAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.activity_translate_in));
				activity.popupWindow.showAtLocation(activity.parentView, Gravity.BOTTOM, 0, 0);// 显示拍照选择框
			} else {
				// 跳转到图库页面
				Intent intent = new Intent(activity, GalleryActivity.class);
				// previewPhotos is replaced with the current selection, so the gallery shows
				// exactly these photos.
				PhotoSelection.previewPhotos.clear();
				PhotoSelection.previewPhotos
						.addAll(PhotoSelection.selectedPhotos); // 选中的照片放到preview里面
				// 表示从当前页面跳转到图库页面
				intent.putExtra("position", "1");
				// The grid index becomes the gallery's starting photo; for example, tapping the
				// third cell sends ID 2, which is index 2 in previewPhotos.
				intent.putExtra("ID", position);
				activity.startActivity(intent);
			}
	}

	
}
