package com.belrerel.store.ui.activity.distribution;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import support.Shots;

/** What the distribution screens' tests share: starting screens, waiting for tasks, texts, screenshots. */
final class Screens {

	private Screens() {
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The screen the activity started last, checked and started with its Intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = opened(from, screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent opened(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Runs the main looper until cond holds (the tasks answer on their own threads). */
	static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String shown(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String shown(Activity a, int id) {
		return shown(a.getWindow().getDecorView(), id);
	}

	static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps a button of the dialog shown last (NoTitleDialog: positiveButton / negativeButton). */
	static void dialogButton(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws the screen into /tmp/distribution-shots/NAME.png (the class needs @GraphicsMode(NATIVE)). */
	static void shot(Activity a, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		View v = a.getWindow().getDecorView();
		Shots.asIs(v, "distribution-shots", name);
	}
}
