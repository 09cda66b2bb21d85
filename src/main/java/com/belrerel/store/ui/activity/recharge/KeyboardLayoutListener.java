/*
 * Runs on every global layout of RechargeFlowActivity and checks whether the soft keyboard is
 * open. While it is open, the attribution text is hidden and the flow choice is off. Once it
 * closes, the phoneState set by PhoneNumberWatcher decides what comes back: "3" (incomplete
 * number) shows a red fill-in prompt, "2" (complete number) restores the selection if the last
 * lookup succeeded, and any other state hides the text.
 */
package com.belrerel.store.ui.activity.recharge;

import android.view.View;
import android.view.ViewTreeObserver;

import app.navigation.KeyboardUtil;
import com.belrerel.store238.R;

class KeyboardLayoutListener implements
		ViewTreeObserver.OnGlobalLayoutListener {

	KeyboardLayoutListener(RechargeFlowActivity activity) {
		this.activity = activity;
	}

	final RechargeFlowActivity activity;

	@Override
	public void onGlobalLayout() {
		if (KeyboardUtil.isKeyboardShown(this.activity.listLayout
				.getRootView())) {
			this.activity.attributionView
					.setVisibility(View.INVISIBLE);
			this.activity.flowEnabled = false;
			this.activity.updateFlowSelection(0, 0);
		} else {
			if (this.activity.phoneState.equals("3")){
				this.activity.attributionView
						.setVisibility(View.VISIBLE);
				this.activity.attributionView.setText(this.activity
						.getResources().getString(
								R.string.please_fill_phone3));
				this.activity.attributionView
						.setTextColor(0xfff82552);
			}else if(this.activity.phoneState.equals("2")){
				this.activity.attributionView
				.setVisibility(View.VISIBLE);
				if(this.activity.isLoading){
					this.activity.flowEnabled = true;
					this.activity.updateFlowSelection(0, 1);
				}else{
					this.activity.flowEnabled = false;
					this.activity.updateFlowSelection(0, 0);
				}
			}else {
				this.activity.attributionView
						.setVisibility(View.INVISIBLE);
			}
		}
	}

}
