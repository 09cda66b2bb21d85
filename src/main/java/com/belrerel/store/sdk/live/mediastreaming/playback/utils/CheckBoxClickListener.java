/*
 * Click handler for the lone default option shown when a product has no attributes.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback.utils;

import android.view.View;
import android.widget.CheckBox;

// keeps the single default option checked when tapped
class CheckBoxClickListener implements View.OnClickListener{
	final ShoppingPopupWindow popup;

	CheckBoxClickListener(ShoppingPopupWindow shoppingPopupWindow){
		popup = shoppingPopupWindow;
	}

	@Override
	public void onClick(View v) {
		CheckBox checkBox = (CheckBox)v;
		// CheckBox toggles itself before onClick runs, so re-checking here undoes any uncheck.
		checkBox.setChecked(true);
	}
}
