/*
 * Recomputes whether a chat message can be sent on every layout pass, setting the activity's
 * canSend flag and the send button background. The keyboard-shown and keyboard-hidden branches run
 * the same check, so the result depends only on whether the input text is empty.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.view.ViewTreeObserver;

import com.belrerel.store238.R;

import app.navigation.KeyboardUtil;

class MessageInputWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    final ShopkeeperMessageDetailsActivity activity;

    MessageInputWatcher(ShopkeeperMessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Both branches are identical, so a change made in one must be made in the other to keep
        // sending consistent.
        if (KeyboardUtil.isKeyboardShown(activity.listContainer.getRootView())) {
            String message = activity.messageInput.getText().toString();

            // Only the empty string disables sending, so whitespace-only text such as " " still
            // sets canSend to true.
            if (message != null && !message.equals("")) {
                activity.canSend = true;
                activity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
            } else {
                activity.canSend = false;
                activity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);
            }
        } else {
            String message = activity.messageInput.getText().toString();

            if (message != null && !message.equals("")) {
                activity.canSend = true;
                activity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
            } else {
                activity.canSend = false;
                activity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);
            }
        }
    }
}
