/*
 * Handles the friend row of the family popup: marks its check image, stores the friend label as
 * the activity's family value and shows it, then bounces the row and posts message 1 to the
 * handler after 300 ms.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;
import android.widget.ImageView;

import app.navigation.ViewUtils;
import com.belrerel.store238.R;

class FriendClickListener implements View.OnClickListener {
	FriendClickListener(RechargeWaterCostActivity activity,
			ImageView targetImage) {
		this.activity = activity;
		this.targetImage = targetImage;
	}

	final RechargeWaterCostActivity activity;

	private final ImageView targetImage;

	@Override
	public void onClick(View v) {
		this.targetImage
				.setImageResource(R.drawable.rb_checked);
		this.activity.family = this.activity.getResources().getString(
				R.string.the_friend);
		this.activity.familyView.setText(this.activity.family);
		ViewUtils.bounceScale(v, 0.9f);
		this.activity.handler
				.sendEmptyMessageDelayed(1, 300);
	}

}
