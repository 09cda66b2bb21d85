/*
 * Closes the photo source popup without choosing anything, and clears the slide-in animation set
 * on its layout when it opened.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
    final ApplyJoinActivity activity;
    
    PopupCancelListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
