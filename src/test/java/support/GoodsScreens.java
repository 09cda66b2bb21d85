package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;

/** What the goods screens' tests share: waiting on the main looper, a real login, finding views, screenshots. */
public final class GoodsScreens {

	private GoodsScreens() {
	}

	/** Runs the main looper until cond holds (tasks answer on background threads). */
	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the login screen against the stand-in, as a user does. */
	public static void logIn(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.account)).setText(phone);
		((EditText) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.login).performClick();
		waitFor("the login", a::isFinishing);
	}

	/** The first view under root that shows text (e.g. a tag of a spec popup), or null. */
	public static TextView withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Draws the view into /tmp/goods-shots/NAME.png (needs @GraphicsMode(NATIVE)). */
	public static void shot(View v, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
		if (v.getWidth() == 0) {
			v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
			v.layout(0, 0, w, v.getMeasuredHeight());
			h = v.getMeasuredHeight();
		}
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		Shots.png(b, "goods-shots", name);
	}

	public static void shot(Activity a, String name) {
		shot(a.getWindow().getDecorView(), name);
	}
}
