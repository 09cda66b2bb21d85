/*
 * Enables sending on the message details screen whenever the field holds at least one character,
 * and disables it when the field is empty, swapping the send button background to match.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrerel.store238.R;

class MessageDetailsTextWatcher implements TextWatcher {
    final ShopkeeperMessageDetailsActivity activity;

    MessageDetailsTextWatcher(ShopkeeperMessageDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Any character counts, so text made only of spaces still sets canSend.
        if (charSequence != null && charSequence.length() != 0) {
            activity.canSend = true;
            activity.sendButton.setBackgroundResource(R.drawable.ellipse_maintone_background_bg);

        } else {
            activity.canSend = false;
            activity.sendButton.setBackgroundResource(R.drawable.ellipse_gray_background_bg);

        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
