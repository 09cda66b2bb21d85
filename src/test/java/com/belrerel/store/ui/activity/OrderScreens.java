package com.belrerel.store.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store238.R;
import support.Shots;

/** What the cart, checkout, payment and order tests share. */
final class OrderScreens {

	private OrderScreens() {
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static Intent intent(Class<?> screen, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the latest toast says text. */
	static void toast(String text) {
		Looping.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the negative button ("OK" in these dialogs) of the dialog on screen. */
	static void confirm() {
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.negativeButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen's picture in /tmp/order-shots/NAME.png (needs @GraphicsMode(NATIVE)). */
	static void shot(Activity a, String name) {
		View v = a.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idle();
		Shots.laidOut(v, 480, 800, "order-shots", name);
	}
}
