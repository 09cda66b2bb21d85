/*
 * Writes the goods status chosen in the radio group back to the activity. radio0 always gives "1".
 * radio1 gives "2" when platform is "3", and "0" otherwise. Any other id leaves status unchanged.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.widget.RadioGroup;

import com.belrerel.store238.R;

class GoodsStatusListener implements RadioGroup.OnCheckedChangeListener {

	final ShopkeeperGoodsDetailActivity activity;

	GoodsStatusListener(ShopkeeperGoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radio0) {

			if (this.activity.platform.equals("3")) {
				this.activity.status = "1";
			} else {

				this.activity.status = "1";
			}
		} else if (checkedId == R.id.radio1) {

			if (this.activity.platform.equals("3")) {
				this.activity.status = "2";
			} else {

				this.activity.status = "0";
			}
		}
	}

}
