package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.view.ViewTreeObserver;

import app.navigation.KeyboardUtil;

/**
 * Hides the bind button while the soft keyboard is up. When it closes the button comes back, but
 * only while the entry form is shown; the QR view has no bind button.
 */
class BindingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ShopkeeperBindingProductActivity activity;

	BindingLayoutListener(ShopkeeperBindingProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (KeyboardUtil.isKeyboardShown(activity.rootLayout.getRootView())) {
			activity.bindingButton.setVisibility(View.GONE);
		} else if (activity.enterLayout.getVisibility() == View.VISIBLE) {
			activity.bindingButton.setVisibility(View.VISIBLE);
		}
	}
}
