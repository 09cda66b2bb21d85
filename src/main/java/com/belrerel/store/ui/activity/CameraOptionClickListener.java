package com.belrerel.store.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.navigation.ViewUtils;
import app.shop.AppState;

/**
 * The first option row of the account popup: for the avatar popup (type "1") it closes the popup and
 * opens ShearPicturesActivity on the Camera; for the gender popup (type "2") it ticks this row and sends
 * gender 1 with the current nickname.
 */
class CameraOptionClickListener implements View.OnClickListener {

	final AccountManagementActivity activity;
	private final String type;
	private final ImageView tickThis;
	private final ImageView tickOther;
	private final int gender;
	private final String source;

	CameraOptionClickListener(AccountManagementActivity activity, String type, ImageView tickThis, ImageView tickOther) {
		this(activity, type, tickThis, tickOther, 1, "Camera");
	}

	/** For another option row: the gender it sends and the source it opens ShearPicturesActivity on. */
	CameraOptionClickListener(AccountManagementActivity activity, String type, ImageView tickThis, ImageView tickOther,
			int gender, String source) {
		this.activity = activity;
		this.type = type;
		this.tickThis = tickThis;
		this.tickOther = tickOther;
		this.gender = gender;
		this.source = source;
	}

	@Override
	public void onClick(View v) {
		ViewUtils.bounceScale(v, 0.95f);
		if (type.equals("2")) {
			tickThis.setVisibility(View.VISIBLE);
			tickOther.setVisibility(View.GONE);
			activity.updateUserInfo(gender, AppState.user.get("nick"));
		} else {
			activity.popupWindow.dismiss();
			activity.popupLayout.clearAnimation();
			Intent intent = new Intent(activity, ShearPicturesActivity.class);
			intent.putExtra("type", source);
			activity.startActivity(intent);
		}
	}
}
