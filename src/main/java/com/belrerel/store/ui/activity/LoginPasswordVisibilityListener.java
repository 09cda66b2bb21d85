/*
 * Switches LoginActivity's passwordEdit between plain and masked text when the checkbox changes.
 * It then redraws the field and moves the cursor to the end of the text.
 */
package com.belrerel.store.ui.activity;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * 密码显示开关监听。
 * 切换 EditText 的 transformation 方法以显示/隐藏密码。
 */
class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 外部 Activity 引用
     */
    final LoginActivity activity;

    /**
     * 构造方法，注入 Activity 引用
     * @param activity Activity 引用
     */
    LoginPasswordVisibilityListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 开关状态变化回调
     * 切换密码显示/隐藏
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

           // Checked shows the password as typed.
           this.activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        } else {

           // Unchecked shows each character masked.
           this.activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }

        this.activity.passwordEdit.postInvalidate();
        // The cursor is placed after the last character. For example, a 6-character password puts
        // it at position 6.
        CharSequence text = this.activity.passwordEdit.getText();
        // The instanceof check guards the cast, so the cursor is only moved when the text is
        // Spannable.
        if (text instanceof Spannable) {

           Selection.setSelection((Spannable) text, text.length());

        }
    }
}
