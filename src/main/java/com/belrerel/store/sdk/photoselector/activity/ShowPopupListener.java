/*
 * Click handler that plays a 0.75 bounce-scale animation on the tapped view and then asks the
 * activity to confirm leaving.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.view.View;

import app.navigation.ViewUtils;

class ShowPopupListener implements View.OnClickListener{

	final SelectorActivity activity;
	
	ShowPopupListener(SelectorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.75f);// 播放动画
		activity.confirmExit();
	}

}
