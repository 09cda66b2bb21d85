/*
 * Turns layout changes into the add-card "next step" state: on every layout pass it sets the
 * activity's cardInfoReady flag and swaps the button background to match. While the soft keyboard
 * is shown the flag is always false. Once the keyboard is hidden, the flag is true only when
 * cardNumber has at least 12 characters.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewTreeObserver;

import com.belrerel.store238.R;

import app.navigation.KeyboardUtil;

class AddBankCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AddBankCardActivity activity;

    AddBankCardLayoutListener(AddBankCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (KeyboardUtil.isKeyboardShown(activity.rootLayout.getRootView())) {
            activity.cardInfoReady = false;
            activity.nextStepButton.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
        } else {
            // With the keyboard hidden, 11 characters gives false and the light background, and 12
            // or more gives true and the full yellow background.
            if (activity.cardNumber.length() >= 12) {
                activity.cardInfoReady = true;
                activity.nextStepButton.setBackgroundResource(R.drawable.ellipse_yellow_background_bg);
            } else {
                activity.cardInfoReady = false;
                activity.nextStepButton.setBackgroundResource(R.drawable.ellipse_light_yellow_background_bg);
            }
        }
    }
}
