/*
 * Exercises LoginActivity against the served backend, clearing AppState.user and pointing ApiUrls
 * at the server before each test. A good login is awaited until the screen finishes, then the user
 * map and saved credentials are checked. Bad input is checked row by row for the toast each rule
 * gives, and server rejections are awaited by their toast text. The register, reset and
 * show-password controls are checked by the intents they start or the masking they change. The
 * start, type, click, shot, waitFor, toast and text helpers come from the static import of
 * Account.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;
import support.ServedTest;

/** Logging in (LoginActivity, User/login). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginActivityTest extends ServedTest {

	@Before
	public void loggedOut() {
		// Clearing the user matters because a logged-in LoginActivity finishes as soon as it
		// starts, as the first test shows at its end.
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	@Test
	public void loggingInKeepsTheUserSavesThePhoneAndPasswordAndCloses() {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.account, "13800000002");
		type(a, R.id.password, "888888");
		shot(a, "login");

		click(a, R.id.login);
		waitFor(a::isFinishing);

		assertEquals("Test Shopkeeper", AppState.user.get("nick"));
		// Only the token's length, 32, is asserted, not its content.
		assertEquals(32, AppState.user.get("token").length());
		assertEquals("13800000002", PrefsManager.getInstance().getPreferences().getString("phone_account", ""));
		assertEquals("888888", PrefsManager.getInstance().getPreferences().getString("pwd_account", ""));
		// logged in, the screen closes as soon as it starts
		assertTrue(start(LoginActivity.class).isFinishing());
	}

	@Test
	public void theAccountAndPasswordAreCheckedInOrderBeforeAnythingIsSent() {
		LoginActivity a = start(LoginActivity.class);
		// Each row is account, password and expected toast. Each row repairs the faults of the
		// rows above, so its toast names the one rule it breaks. The faults in turn: empty
		// account, a ten-digit account, an account with a space, empty password, passwords of 5
		// and of 21 characters, and a password containing '<'.
		String[][] cases = {
				{ "", "123456", text(R.string.account_cannot_empty) },
				{ "1380000000", "123456", text(R.string.toast_reminder_colourful12) },
				{ "1380000 0001", "123456", text(R.string.toast_reminder_colourful13) },
				{ "13800000001", "", text(R.string.toast_reminder_colourful14) },
				{ "13800000001", "12345", text(R.string.toast_reminder_colourful15) },
				{ "13800000001", "123456789012345678901", text(R.string.toast_reminder_colourful15) },
				{ "13800000001", "123<456", text(R.string.toast_reminder_colourful16) } };
		for (String[] c : cases) {
			type(a, R.id.account, c[0]);
			type(a, R.id.password, c[1]);
			click(a, R.id.login);
			assertEquals(c[0] + "/" + c[1], c[2], toast());
		}
		// No case reaches a successful login, so no user is set and the screen stays open.
		assertNull(AppState.user);
		assertFalse(a.isFinishing());
	}

	@Test
	public void aWrongPasswordOrAnUnknownPhoneIsToldAndTheScreenStays() {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.account, "13800000001");
		type(a, R.id.password, "654321");
		click(a, R.id.login);
		// Both rejections come back from the server, so each toast is awaited rather than read at
		// once.
		waitFor(() -> text(R.string.password_error).equals(toast()));

		// Only the account changes; the wrong password typed earlier stays in its field.
		type(a, R.id.account, "13900000009");
		click(a, R.id.login);
		waitFor(() -> text(R.string.user_doesnot_exist).equals(toast()));
		assertNull(AppState.user);
		assertFalse(a.isFinishing());
	}

	@Test
	public void theLinksOpenRegisterAndThePasswordResetAndTheCheckBoxShowsThePassword() {
		LoginActivity a = start(LoginActivity.class);
		click(a, R.id.register);
		assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		click(a, R.id.forget_password);
		Intent reset = shadowOf(a).getNextStartedActivity();
		assertEquals(ChangePassWordActivity.class.getName(), reset.getComponent().getClassName());
		// The reset screen receives type "2" as a string extra.
		assertEquals("2", reset.getStringExtra("type"));

		EditText password = a.findViewById(R.id.password);
		click(a, R.id.show_password);
		// One tap on show_password replaces the password masking with another transformation
		// method.
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
