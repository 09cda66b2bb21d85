/*
 * Closes the image-source popup and stops the slide-in animation that the image grid listeners
 * start on popupLayout.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.View;

/**
 * OnClickListener for popup cancel buttons that dismiss the popup.
 */
class PopupDismissListener implements View.OnClickListener {
    final ShopkeeperPerfectInformationActivity activity;

    PopupDismissListener(ShopkeeperPerfectInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        // Clearing the animation stops any slide-in still running on the content after the window
        // closes.
        activity.popupLayout.clearAnimation();
    }
}
