/*
 * Keeps the send button in step with the comment box as the user types. An empty box marks the
 * activity as unable to comment and shows the gray background; any text enables commenting and
 * shows the main-tone background.
 */
package com.belrerel.store.ui.activity.videoplayer;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrerel.store238.R;

class CommentTextWatcher implements TextWatcher {
    private final VideoDetailActivity activity;

    CommentTextWatcher(final VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {}

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {}

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Checked on every change, so deleting the last character (length 0) switches back to gray
        // at once.
        if (s == null || s.length() == 0) {
            activity.canComment = false;
            activity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);
        } else {
            activity.canComment = true;
            activity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);
        }
    }
}
