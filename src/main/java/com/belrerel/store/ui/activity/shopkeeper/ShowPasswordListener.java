package com.belrerel.store.ui.activity.shopkeeper;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Show-password check box of the binding screen: checked shows the password as plain text,
 * unchecked masks it again.
 */
class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
	final ShopkeeperBindingProductActivity activity;

	ShowPasswordListener(ShopkeeperBindingProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// Keeps the caret at the end after the swap.
		CharSequence text = activity.passwordInput.getText();
		if (text instanceof Spannable) {
			Selection.setSelection((Spannable) text, text.length());
		}
	}
}
