package com.belrerel.store.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.belrerel.store.sdk.photoselector.zoom.ViewPagerFixed;

/** The picture news pager: a ViewPagerFixed, so pinching a PhotoView page can't crash it. */
public class HackyViewPager extends ViewPagerFixed {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
