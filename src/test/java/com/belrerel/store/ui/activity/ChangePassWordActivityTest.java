/*
 * Exercises the password screen in both modes against the served backend. Type "2" resets a
 * forgotten password using the phone and SMS code; type "3" changes it while logged in and also
 * needs the old password. Helpers from Account start the screen, type, click and wait. sendCode
 * reads the code the server issued for the phone. setUp logs out, points the API at the test
 * server and sets the ShortMessage preference before every test.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;
import support.ServedTest;

/** The forgotten password (type "2", User/forgetPassword) and the change while logged in (type "3", User/modifyPassword). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePassWordActivityTest extends ServedTest {

	@Before
	public void smsOnLoggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
		// commit writes synchronously, so the preference is in place when the screen is created.
		PrefsManager.getInstance().getEditor().putBoolean("ShortMessage", true).commit();
	}

	/** The screen as its callers start it: the login screen with type "2", the settings with "3". */
	private static ChangePassWordActivity open(String type, String phone) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePassWordActivity.class);
		intent.putExtra("type", type);
		ChangePassWordActivity a = start(ChangePassWordActivity.class, intent);
		type(a, R.id.account, phone);
		return a;
	}

	/**
	 * Waits until canSendSms turns false, which follows the server's answer, and only then reads
	 * the issued code from the test server.
	 */
	private static void sendCode(ChangePassWordActivity a, String phone) {
		click(a, R.id.sms_verification_btn);
		waitFor(() -> !a.canSendSms); // the reply came: counting down
		type(a, R.id.sms_verification, server.smsCode(phone));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSmsCodeAndTheNewOneLogsIn() {
		ChangePassWordActivity a = open("2", "13800000002");
		assertEquals(text(R.string.retrieve_password), ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		// Reset mode hides the old-password field.
		assertEquals(View.GONE, a.findViewById(R.id.the_original_password).getVisibility());
		sendCode(a, "13800000002");
		type(a, R.id.new_password, "newpass2");
		shot(a, "forgotten-password");

		click(a, R.id.register);
		// The screen finishes itself on success, so isFinishing signals that the server accepted
		// the change.
		waitFor(a::isFinishing);
		assertEquals(text(R.string.modify_success), toast());
		// Logging in with the new password shows the server stored it.
		logIn("13800000002", "newpass2");
		assertEquals("Test Shopkeeper", AppState.user.get("nick"));
	}

	@Test
	public void theLoggedInUserChangesThePasswordGivingTheOldOne() {
		logIn("13800000001", "123456");
		ChangePassWordActivity a = open("3", "13800000001");
		assertEquals(text(R.string.modify_password), ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		sendCode(a, "13800000001");
		type(a, R.id.password, "999999");
		type(a, R.id.new_password, "changed1");
		shot(a, "change-password");
		click(a, R.id.register);
		waitFor(() -> text(R.string.modify_failed).equals(toast())); // wrong old password

		type(a, R.id.password, "123456");
		click(a, R.id.register);
		waitFor(a::isFinishing);
		assertEquals(text(R.string.modify_success), toast());
		// Clearing the static user makes logIn perform a fresh login with the changed password.
		AppState.user = null;
		logIn("13800000001", "changed1");
	}

	@Test
	public void theFormIsCheckedAndTheServersRefusalsAreTold() {
		ChangePassWordActivity a = open("3", "13800000001");
		// These toasts are asserted without waiting, so the checks run locally in order: empty old
		// password, then a five-character new password, then the missing code; a six-character
		// password passes the length check.
		click(a, R.id.register);
		assertEquals(text(R.string.toast_reminder_colourful14), toast()); // old password empty
		type(a, R.id.password, "123456");
		type(a, R.id.new_password, "12345");
		click(a, R.id.register);
		assertEquals(text(R.string.toast_reminder_colourful15), toast());
		type(a, R.id.new_password, "123457");
		click(a, R.id.register);
		assertEquals(text(R.string.verification_code_isno), toast());

		// An unknown phone is refused as soon as a code is requested.
		ChangePassWordActivity b = open("2", "13900000099");
		click(b, R.id.sms_verification_btn);
		waitFor(() -> text(R.string.user_doesnot_exist).equals(toast()));
		type(b, R.id.account, "13800000002");
		type(b, R.id.new_password, "123457");
		type(b, R.id.sms_verification, "000000");
		click(b, R.id.register);
		waitFor(() -> text(R.string.verification_code_iswrong).equals(toast()));
		// A wrong code leaves the screen open.
		assertFalse(b.isFinishing());
	}

	@Test
	public void theCodeButtonCountsDownBlocksResendingAndThenSendsAgain() {
		ChangePassWordActivity a = open("2", "13800000002");
		Button send = a.findViewById(R.id.sms_verification_btn);
		sendCode(a, "13800000002");
		String first = server.smsCode("13800000002");
		// After sending, the button counts down from 59 seconds.
		assertEquals("59S", send.getText().toString());
		click(a, R.id.sms_verification_btn);
		// Advances the main looper clock by 59 seconds, stepping the countdown to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(first, server.smsCode("13800000002")); // the tap while counting sent nothing
		assertEquals("0S", send.getText().toString());
		// One more second ends the countdown and restores the button label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(text(R.string.sms_verification_get), send.getText().toString());

		click(a, R.id.sms_verification_btn);
		waitFor(() -> "59S".equals(send.getText().toString()));
		// A new request after the countdown issues a different code.
		assertNotEquals(first, server.smsCode("13800000002"));
	}
}
