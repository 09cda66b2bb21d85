/*
 * Logs out when the dialog button is pressed: it clears the shared user, blanks the saved phone
 * and password, clears the session and closes SetUpActivity.
 */
package com.belrerel.store.ui.activity;

import android.content.DialogInterface;

import app.shop.AppState;

import com.belrerel.store.common.util.PrefsManager;

import analytics.SessionManager;

class LogoutDismissListener implements DialogInterface.OnClickListener {
    final SetUpActivity activity;

    LogoutDismissListener(SetUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // 退出登录：清除登录信息和保存的账号
        AppState.user = null;
        // Blanks the same two keys that the login path writes, storing empty strings rather than
        // removing the keys.
        PrefsManager.getInstance().getEditor().putString("phone_account", "").commit();
        PrefsManager.getInstance().getEditor().putString("pwd_account", "").commit();
        SessionManager.clearSession();
        activity.finish();
    }
}
