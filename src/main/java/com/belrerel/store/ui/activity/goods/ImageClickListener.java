/*
 * Opens ImagePagerActivity with every URL from the owning grid adapter, not only the tapped image,
 * tagged with from set to "GD". The owning fragment's context and startActivity are used to launch
 * it.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import app.navigation.ViewUtils;
import com.belrerel.store.ui.activity.ImagePagerActivity;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {
	final DetailImagesFragment.ImageGridAdapter owner;

	ImageClickListener(DetailImagesFragment.ImageGridAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.95f);
		ArrayList<String> imgList = new ArrayList<String>();
		for (int i = 0; i < owner.urls.length; i++) {
			imgList.add(owner.urls[i]);
		}
		Intent intent = new Intent();
		intent.setClass(owner.fragment.context, 
				ImagePagerActivity.class);
		intent.putExtra("from", "GD");
		intent.putExtra("pictureList", imgList);
		owner.fragment.startActivity(intent);
	}
}
