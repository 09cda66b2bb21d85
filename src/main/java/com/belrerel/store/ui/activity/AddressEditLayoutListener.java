/*
 * Hides the edit screen's save button while the soft keyboard is up and shows it again once the
 * keyboard is gone. The check runs on every global layout pass of the view tree this listener is
 * registered on.
 */
package com.belrerel.store.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import app.navigation.KeyboardUtil;

class AddressEditLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AddressEditActivity activity;

    AddressEditLayoutListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The root view is tested, so the check covers the whole window rather than just the
        // address layout.
        if (KeyboardUtil.isKeyboardShown(activity.addressLayout.getRootView())) {
            activity.saveButton.setVisibility(View.GONE);
        } else {
            activity.saveButton.setVisibility(View.VISIBLE);
        }
    }
}
