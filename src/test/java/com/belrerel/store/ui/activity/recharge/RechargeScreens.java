package com.belrerel.store.ui.activity.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import support.Shots;

/** What the top-up tests share: the screens started as their callers start them, and their pictures. */
final class RechargeScreens {

	private RechargeScreens() {
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent intent(Class<?> screen, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		return i;
	}

	/** A service of the personal centre opens its screen (ColumnViewConvenienceService.openService). */
	static <T extends Activity> T fromServices(Class<T> screen, String title) {
		Intent i = intent(screen, "title", title);
		i.putExtra("strUrl", (String) null);
		return start(screen, i);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen a started, checked by class, with its extras. */
	static Intent next(Activity a, Class<?> screen) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	/** The screen's picture in /tmp/recharge-shots/NAME.png (needs @GraphicsMode(NATIVE)). */
	static void shot(Activity a, String name) {
		shot(a.getWindow().getDecorView(), name);
	}

	static void shot(View v, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		Shots.laidOut(v, 320, 470, "recharge-shots", name);
	}
}
