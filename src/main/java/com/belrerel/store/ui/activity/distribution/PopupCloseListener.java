/*
 * Dismisses the photo source popup with no choice made and drops the slide-in animation on the
 * popup layout.
 */
package com.belrerel.store.ui.activity.distribution;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
    final ApplyJoinActivity activity;
    
    PopupCloseListener(ApplyJoinActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.popupWindow.dismiss();
        activity.popupLayout.clearAnimation();
    }
}
