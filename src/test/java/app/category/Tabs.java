package app.category;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store238.R;

import shopserver.ShopServer;
import support.Shots;

/** What the tab pages' tests share: the home screen as the splash opens it, its tabs, waits, screenshots. */
final class Tabs {

	private Tabs() {
	}

	/** No splash ad and no popup ad, so the pages show at once. */
	static void quietAds(ShopServer server) {
		server.seed("advert", "{\"src\": \"\"}");
		server.seed("popupAdvert", "{\"src\": \"\"}");
	}

	/** HomeActivity started with the Intent the splash (WelcomeJumpRunnable) sends, until its tabs are there. */
	static HomeActivity home() {
		PrefsManager.getInstance().getEditor().putString("enter_home_page_mid", "1").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
		intent.putExtra("from", (String) null);
		intent.putExtra("type", (String) null);
		intent.putExtra("link", (String) null);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		waitFor("the home tabs", () -> !home.items.isEmpty());
		return home;
	}

	/** Taps the bottom tab labelled label and returns the fragment it shows. */
	static <T extends Fragment> T tab(HomeActivity home, String label, Class<T> type) {
		ViewGroup bar = home.findViewById(R.id.bottom_lay);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (label.contentEquals(((TextView) bar.getChildAt(i).findViewById(R.id.home_page)).getText())) {
				bar.getChildAt(i).performClick();
				idle();
				for (Fragment f : home.getSupportFragmentManager().getFragments()) {
					if (type.isInstance(f) && f.isVisible()) {
						return type.cast(f);
					}
				}
				throw new AssertionError("no visible " + type.getSimpleName() + " after tapping " + label);
			}
		}
		throw new AssertionError("no tab " + label);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until cond holds (the app's tasks answer on background threads). */
	static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	/** Lets requests in flight (e.g. pictures) answer, for a screenshot or a check that nothing more comes. */
	static void settle() {
		for (int i = 0; i < 40; i++) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A finger drag over the view from (x, fromY) to (x, toY), in the view's own coordinates, in small steps. */
	static void drag(View view, int fromY, int toY) {
		long t = android.os.SystemClock.uptimeMillis();
		int x = view.getWidth() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		int steps = 20;
		for (int i = 1; i <= steps; i++) {
			t += 30;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / steps, 0));
		}
		t += 300;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, toY, 0));
		idle();
	}

	/** The view holding the text in list (scrolled into view, laid out): the text's parent. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			layout(list.getRootView());
			TextView found = withText(list, text);
			if (found != null) {
				return (View) found.getParent();
			}
			list.setSelection(i);
		}
		throw new AssertionError("no row " + text);
	}

	/** The first view under root showing text, or null. */
	static TextView withText(View root, String text) {
		return support.NewsShots.withText(root, text);
	}

	/** Lays out and draws the view (a window's decor view) as a frame a second later would show it. */
	static Bitmap layout(View view) {
		settle();
		// pagers scroll and animations run over a few frames
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int w = view.getWidth() > 0 ? view.getWidth() : 320;
		int h = view.getHeight() > 0 ? view.getHeight() : 470;
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// the first draw finishes the pagers' scrolling and the animations, the second shows the result
		view.draw(new Canvas(bitmap));
		view.draw(new Canvas(bitmap));
		idle();
		return bitmap;
	}

	/** A PNG of the view (a window's decor view) under /tmp/tabpages-shots/ (needs @GraphicsMode(NATIVE)). */
	static void shot(View view, String name) {
		Bitmap bitmap = layout(view);
		Shots.png(bitmap, "tabpages-shots", name);
	}
}
