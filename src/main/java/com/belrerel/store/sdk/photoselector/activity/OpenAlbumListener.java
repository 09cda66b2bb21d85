/*
 * Popup button handler that opens the album screen with a slide transition, then closes the popup
 * and clears its animation so the popup is gone when the user comes back.
 */
package com.belrerel.store.sdk.photoselector.activity;

import android.content.Intent;
import android.view.View;

import com.belrerel.store238.R;

class OpenAlbumListener implements View.OnClickListener {

	final SelectorActivity activity;

	OpenAlbumListener(SelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 跳转到相册页面
		Intent intent = new Intent(activity, AlbumActivity.class);
		activity.startActivity(intent);
		// overridePendingTransition applies to the startActivity call just before it, so the two
		// lines must stay in this order.
		activity.overridePendingTransition(R.anim.activity_translate_in,
				R.anim.activity_translate_out);

		// 关闭弹出框
		activity.popupWindow.dismiss();
		activity.popupLayout.clearAnimation();

	}

}
