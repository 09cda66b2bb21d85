/*
 * Listens to every global layout pass of the form's view tree and hides the submit button while
 * the soft keyboard is shown. The button comes back once the keyboard closes.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;
import android.view.ViewTreeObserver;

import app.navigation.KeyboardUtil;

/**
 * OnGlobalLayoutListener for keyboard visibility detection,
 * toggling submit button visibility accordingly.
 */
class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ShopkeeperPerfectInformationActivity activity;

    KeyboardVisibilityListener(ShopkeeperPerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Checks the root view so the whole window's visible height is used, not just
        // editLayout's.
        if (KeyboardUtil.isKeyboardShown(activity.editLayout.getRootView())) {
            // GONE frees the button's space so it does not sit above the keyboard.
            activity.submitButton.setVisibility(View.GONE);
        } else {
            activity.submitButton.setVisibility(View.VISIBLE);
        }
    }
}
