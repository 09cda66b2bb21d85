/*
 * A second dismiss handler with the same two steps: hide the popup, then stop the animation left
 * on popupLayout.
 */
package com.belrerel.store.ui.activity.goods;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {

    final CommentEditActivity activity;

    PopupDismissClickListener(CommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popup.dismiss();
        activity.popupLayout.clearAnimation();
    }

}
