package com.belrerel.store.ui.activity;

import android.widget.ImageView;

/**
 * The second option row of the account popup: for the avatar popup (type "1") it closes the popup and
 * opens ShearPicturesActivity on the Photo; for the gender popup (type "2") it ticks this row and sends
 * gender 2 with the current nickname.
 */
class PhotoOptionClickListener extends CameraOptionClickListener {

	PhotoOptionClickListener(AccountManagementActivity activity, String type, ImageView tickThis, ImageView tickOther) {
		super(activity, type, tickThis, tickOther, 2, "Photo");
	}
}
