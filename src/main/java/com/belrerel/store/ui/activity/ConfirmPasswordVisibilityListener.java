/*
 * Shows or masks the registration screen's confirm-password field as the bound check control
 * toggles: checked reveals the text and unchecked masks it again.
 */
package com.belrerel.store.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class ConfirmPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    ConfirmPasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.affirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.affirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Requests a redraw so the new transformation appears at once.
        activity.affirmPasswordEdit.postInvalidate();

        // Moves the cursor to the end of the text after the swap; only text that is a Spannable
        // can carry a selection, so other text is left as it is.
        CharSequence text = activity.affirmPasswordEdit.getText();
        if ((text instanceof Spannable))
            Selection.setSelection((Spannable) text, text.length());
    }
}
