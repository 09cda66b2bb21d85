/*
 * Shows the user-list popup when the stream's title bar is tapped, after a brief shrink bounce of
 * that bar.
 */
package com.belrerel.store.sdk.live.mediastreaming;

import android.view.Gravity;
import android.view.View;

import app.navigation.ViewUtils;

import com.belrerel.store.sdk.live.mediastreaming.playback.utils.UserListPopup;
import com.belrerel.store238.R;

class PopupShowClickListener implements android.view.View.OnClickListener {

    final StreamingBaseActivity activity;

    PopupShowClickListener(StreamingBaseActivity streamingbaseactivity) {
        this.activity = streamingbaseactivity;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.bounceScale(activity.headTitleLayout,0.9f);
        if(activity.userListPopup != null){
            // A new popup is built on every tap, two thirds of the screen width wide; for example,
            // a 1080 px screen gives a 720 px popup.
            activity.userListPopup = null;
        }
        activity.userListPopup = new UserListPopup(activity,
                activity.popupLayout, activity.screenWidth*2/3);
        activity.userListPopup.setOnDismissListener(new PopupDismissListener(this));
        activity.userListPopup.setAnimationStyle(R.style.anim_popup_dir2);
        // Centred over the head title layout with zero dp offsets.
        activity.userListPopup.showAtLocation(
                (View) activity.findViewById(R.id.head_title_layout),
                Gravity.CENTER, ViewUtils.dpToPx(activity, 0), ViewUtils.dpToPx(activity, 0));

    }
}
