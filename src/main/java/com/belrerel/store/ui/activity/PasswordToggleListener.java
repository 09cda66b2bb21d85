/*
 * Switches ChangePassWordActivity's password field between plain and masked text as a checkbox
 * changes.
 */
package com.belrerel.store.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final ChangePassWordActivity activity;
	
	PasswordToggleListener(ChangePassWordActivity changePassWordActivity)
	{
		activity = changePassWordActivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
	{
		if (isChecked)
		{
			activity.password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
		}
		else
		{
			activity.password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
		}
		// postInvalidate asks for a redraw so the new transformation shows at once.
		activity.password.postInvalidate();

		// The cursor is moved after the last character so typing after a toggle continues at the
		// end of the text.
		CharSequence text = activity.password.getText();
		if (text instanceof Spannable)
		{
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
