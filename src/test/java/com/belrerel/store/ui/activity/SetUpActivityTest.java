/*
 * Opens SetUpActivity against the ServedTest server and checks where its rows lead and what
 * logging out clears. Each test begins logged out; the first logs in with logIn, so changing the
 * password opens ChangePassWordActivity, while the second stays logged out and gets the login
 * screen. Logging out asks in a dialog whose positive button cancels and whose negative button
 * confirms.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;
import support.ServedTest;

/** The settings: change password, about, the version label, logging out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetUpActivityTest extends ServedTest {

	@Before
	public void loggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	private static String next(SetUpActivity a) {
		// Takes the next started intent off the activity, so each call sees the following one.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theRowsOpenTheirScreensAndLoggingOutForgetsTheUser() {
		logIn("13800000001", "123456");
		SetUpActivity a = start(SetUpActivity.class);
		assertEquals("V1.0", ((TextView) a.findViewById(R.id.version_name)).getText().toString());
		shot(a, "settings");
		click(a, R.id.the_modify_password_lay);
		Intent change = shadowOf(a).getNextStartedActivity();
		assertEquals(ChangePassWordActivity.class.getName(), change.getComponent().getClassName());
		// The password screen is opened with type "3".
		assertEquals("3", change.getStringExtra("type"));
		click(a, R.id.the_about_lay);
		assertEquals(BarCodeActivity.class.getName(), next(a));

		click(a, R.id.the_exit_login);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.the_confirm_exit_login), ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.positiveButton).performClick(); // "Cancel"
		assertFalse(confirm.isShowing());
		// Cancelling keeps the saved phone.
		assertEquals("13800000001", PrefsManager.getInstance().getPreferences().getString("phone_account", ""));

		click(a, R.id.the_exit_login);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // "OK"
		assertNull(AppState.user);
		// A default of "x" tells an empty stored value apart from a missing one; both phone and
		// password are stored as "".
		assertEquals("", PrefsManager.getInstance().getPreferences().getString("phone_account", "x"));
		assertEquals("", PrefsManager.getInstance().getPreferences().getString("pwd_account", "x"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void loggedOutChangingThePasswordOpensTheLoginScreen() {
		SetUpActivity a = start(SetUpActivity.class);
		click(a, R.id.the_modify_password_lay);
		assertEquals(LoginActivity.class.getName(), next(a));
	}
}
