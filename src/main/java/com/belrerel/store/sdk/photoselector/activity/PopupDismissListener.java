/*
 * Click handler that hides the popup window and stops the animation on its layout, with no other
 * effect on the activity.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final SelectorActivity activity;

	PopupDismissListener(SelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();
	}

}
