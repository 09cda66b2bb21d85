/*
 * Popup button handler that asks the activity to take a photo, then closes the popup and clears
 * its layout animation.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.view.View;

class PopupHideListener implements View.OnClickListener{

	final SelectorActivity activity;
	
	PopupHideListener(SelectorActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.takePhoto();
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();
	}

}
