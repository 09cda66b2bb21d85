/*
 * When a pager picture is tapped, plays a small bounce on it and then opens ImagePagerActivity
 * with the fragment's full picture list. With no pictures, only the bounce runs.
 */
package com.belrerel.store.ui.activity.goods;

import android.content.Intent;
import android.view.View;

import com.belrerel.store.ui.activity.ImagePagerActivity;
import app.navigation.ViewUtils;

class PictureClickListener implements View.OnClickListener
{
	final GoodsDetailFragment.PicturePagerAdapter adapter;
	private final int position;
	
	PictureClickListener(GoodsDetailFragment.PicturePagerAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v)
	{
		// The position given by instantiateItem selects which page view bounces.
		ViewUtils.bounceScale(adapter.pictureViews.get(position), 0.98f);
		if (adapter.fragment.picList == null || adapter.fragment.picList.size() == 0 || adapter.fragment.picList.equals(""))
		{
			return;
		}
		Intent intent = new Intent();
		intent.setClass(adapter.fragment.context, ImagePagerActivity.class);
		intent.putExtra("from", "GD");
		intent.putExtra("pictureList", adapter.fragment.picList);
		adapter.fragment.startActivity(intent);
	}
}
