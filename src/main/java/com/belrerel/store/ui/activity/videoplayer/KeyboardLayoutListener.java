/*
 * Re-evaluates whether a comment can be sent each time the activity's view tree is laid out, which
 * includes the keyboard opening or closing. It reads the current text of the comment input and
 * applies the same empty-versus-nonempty rule as CommentTextWatcher, setting canComment and the
 * send button background to match.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.view.ViewTreeObserver;

import app.navigation.KeyboardUtil;

import com.belrerel.store238.R;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final VideoDetailActivity activity;

    KeyboardLayoutListener(final VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The keyboard check is made against the root view of the activity's layout. Both branches
        // apply the same button rule, so the text content alone decides the resulting state.
        if (KeyboardUtil.isKeyboardShown(activity.rootLayout.getRootView())) {
            // 当有软键盘弹出时
            final String content = activity.commentInput.getText().toString();
            if (content == null || content.equals("")) {
                activity.canComment = false;
                activity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);
            } else {
                activity.canComment = true;
                activity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
            }
        } else {
            // 当软键盘缩回去的时候
            final String content = activity.commentInput.getText().toString();
            if (content == null || content.equals("")) {
                activity.canComment = false;
                activity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);
            } else {
                activity.canComment = true;
                activity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
            }
        }
    }
}
