/*
 * Shows or hides the registration password as the bound check control toggles: checked shows plain
 * text and unchecked restores the password mask.
 */
package com.belrerel.store.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

    PasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // Asks the field to redraw so the change in masking shows right away.
        activity.passwordEdit.postInvalidate();

        CharSequence text = activity.passwordEdit.getText();

        // Puts the cursor after the last character; the text must be a Spannable before a
        // selection can be set on it.
        if ((text instanceof Spannable))
            Selection.setSelection((Spannable) text, text.length());
    }
}
