package com.belrerel.store.ui.activity.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppSession;
import support.Shots;

/** What the shopkeeper screens' tests share: starting screens as their callers do, waiting, reading, screenshots. */
final class Shop {

	static final String KEEPER = "13800000002";
	static final String BUYER = "13800000001";

	private Shop() {
	}

	static void login(String phone) {
		AppSession.login(phone, phone.equals(KEEPER) ? "888888" : "123456");
	}

	static Intent intent(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started, checked to be of class screen, started as it was asked to be. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(screen, intent);
	}

	static String nextName(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static void until(BooleanSupplier done) {
		AppSession.until(done);
	}

	/** Lets the requests in flight answer (for checks that something stays as it was). */
	static void settle() {
		long end = System.currentTimeMillis() + 600;
		AppSession.until(() -> System.currentTimeMillis() > end);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String str(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	/** Waits for a toast with this text. */
	static void toasted(int id) {
		String want = str(id);
		until(() -> want.equals(toast()));
	}

	/** The list's row at position, laid out as the adapter makes it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the latest dialog's button with this text. */
	static void press(int textId) {
		Dialog d = dialog();
		for (int id : new int[] { com.belrerel.store238.R.id.positiveButton, com.belrerel.store238.R.id.negativeButton }) {
			TextView b = d.findViewById(id);
			if (b != null && b.getVisibility() == View.VISIBLE && b.getText().toString().equals(str(textId))) {
				b.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + str(textId));
	}

	static String dialogMessage() {
		return text(dialog().getWindow().getDecorView(), com.belrerel.store238.R.id.message);
	}

	/** Draws the screen into /tmp/shopkeeper-shots/NAME.png (needs @GraphicsMode(NATIVE)). */
	static void shot(Activity a, String name) {
		shot(a.getWindow().getDecorView(), name);
	}

	static void shot(View v, String name) {
		settle();
		Shots.laidOut(v, 320, 470, "shopkeeper-shots", name);
	}
}
