package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store238.R;
import support.Shots;

/** What the account screens' tests share: waiting on the main looper, logging in through the login screen, screenshots. */
final class Account {

	private Account() {
	}

	/** Runs the main looper until cond holds (tasks answer on background threads). */
	static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Logs in through the login screen, as a user does, and waits until it closes. */
	static LoginActivity logIn(String phone, String password) {
		LoginActivity a = start(LoginActivity.class);
		type(a, R.id.account, phone);
		type(a, R.id.password, password);
		click(a, R.id.login);
		waitFor(a::isFinishing);
		return a;
	}

	/** Draws the screen into /tmp/account-shots/NAME.png (needs @GraphicsMode(NATIVE)). */
	static void shot(Activity a, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		View v = a.getWindow().getDecorView();
		Shots.asIs(v, "account-shots", name);
	}
}
