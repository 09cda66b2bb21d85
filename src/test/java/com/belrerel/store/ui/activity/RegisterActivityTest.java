/*
 * Fills RegisterActivity with the start, type, click, waitFor, toast, text and shot helpers of
 * Account and checks the SMS code, its countdown and registering against the ServedTest server.
 * fill opens the screen and types the phone and both passwords; the tests then ask for a code,
 * read it back with server.smsCode and type it in. Before each test the user is cleared and the
 * "ShortMessage" preference is set true, which shows the code row; the last test sets it false.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.time.Duration;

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

/** The SMS code with its resend countdown (User/sendMessage) and registering (User/register, then User/login). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest extends ServedTest {

	@Before
	public void smsOnLoggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
		// commit() writes the flag before the activity reads it in start().
		PrefsManager.getInstance().getEditor().putBoolean("ShortMessage", true).commit();
	}

	private static RegisterActivity fill(String phone, String password, String again) {
		RegisterActivity a = start(RegisterActivity.class);
		type(a, R.id.account, phone);
		type(a, R.id.password, password);
		type(a, R.id.affirm_password, again);
		return a;
	}

	@Test
	public void theSmsCodeComesAndTheButtonCountsDownSixtySecondsBeforeItSendsAgain() {
		RegisterActivity a = fill("13900000011", "", "");
		Button send = a.findViewById(R.id.sms_verification_btn);
		click(a, R.id.sms_verification_btn);
		// The first tick, "59 s", shows the request went out and the countdown began.
		waitFor(() -> "59 s".equals(send.getText().toString()));
		String code = server.smsCode("13900000011");
		assertEquals(6, code.length());

		click(a, R.id.sms_verification_btn); // ignored while counting
		// A click while counting sends no new code, so the stored code is unchanged.
		assertEquals(code, server.smsCode("13900000011"));
		// 30 s more takes the label from "59 s" to "29 s"; 31 s after that the countdown has
		// ended, the label resets, sending is allowed again and the counter is back at 60.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("29 s", send.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(text(R.string.re_acquisition3), send.getText().toString());
		assertTrue(a.canSendSms);
		assertEquals(60, a.countdownSeconds);
	}

	@Test
	public void registeringWithTheCodeAndAnInvitationLogsTheNewUserIn() {
		RegisterActivity a = fill("13900000012", "abc123", "abc123");
		click(a, R.id.sms_verification_btn);
		waitFor(() -> server.smsCode("13900000012") != null);
		type(a, R.id.sms_verification, server.smsCode("13900000012"));
		// The inviter is given by phone number; the new user's inviter field reads "10001".
		type(a, R.id.invitation_code, "13800000001");
		shot(a, "register");

		click(a, R.id.register);
		// The screen closes only after registering and the login that follows.
		waitFor(a::isFinishing);

		assertEquals("13900000012", AppState.user.get("phone"));
		assertEquals("10001", AppState.user.get("inviter"));
		assertEquals("abc123", PrefsManager.getInstance().getPreferences().getString("pwd_account", ""));
	}

	@Test
	public void theFormIsCheckedAndTheServersRefusalsAreTold() {
		RegisterActivity a = fill("13900000013", "abc123", "abc124");
		click(a, R.id.register);
		// Checks run in order: different passwords, then an empty confirmation, then a missing
		// code, and only then the server.
		assertEquals(text(R.string.password_isnot_consistent), toast());
		type(a, R.id.affirm_password, "");
		click(a, R.id.register);
		assertEquals(text(R.string.toast_reminder_colourful17), toast());
		type(a, R.id.affirm_password, "abc123");
		click(a, R.id.register);
		assertEquals(text(R.string.verification_code_isno), toast());

		type(a, R.id.sms_verification, "000000"); // no code was sent
		click(a, R.id.register);
		waitFor(() -> text(R.string.verification_code_iswrong).equals(toast()));

		type(a, R.id.account, "13800000001");
		click(a, R.id.sms_verification_btn); // type 1 for a registered phone
		waitFor(() -> text(R.string.account_already_exists).equals(toast()));
		assertNull(AppState.user);
		assertFalse(a.isFinishing());
	}

	@Test
	public void withSmsOffTheCodeRowIsHiddenAndNotAsked() {
		PrefsManager.getInstance().getEditor().putBoolean("ShortMessage", false).commit();
		RegisterActivity a = fill("13900000014", "abc123", "abc123");
		assertEquals(View.GONE, a.findViewById(R.id.sms_verification_lay).getVisibility());
		click(a, R.id.register);
		waitFor(a::isFinishing);
		assertEquals("13900000014", AppState.user.get("phone"));
	}
}
