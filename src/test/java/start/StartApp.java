package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.WelcomeActivity;
import com.belrerel.store238.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import api2.ApiUrls;
import shopserver.ShopServer;

/**
 * Starts the app the way its host does: the stand-in backend runs, the launcher starts
 * WelcomeActivity, and the app's own classes go on from there to the home screen. A PNG of each
 * screen it passes through is saved under target/start/.
 *
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 *
 * (Its name keeps it out of the normal test run.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static final File OUT = new File("target/start");

	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start();
		try {
			ApiUrls.baseUrl = server.url();
			System.out.println("[start] shop backend stand-in at " + server.url());

			// the launcher's Intent
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
			save(welcome, null, "welcome");

			// the splash ends by starting the home screen; the system would start what it asked for
			final Intent[] next = new Intent[1];
			until("the splash to end", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null);
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
			until("the home tabs", () -> home.findViewById(R.id.bottom_lay) != null
					&& ((android.view.ViewGroup) home.findViewById(R.id.bottom_lay)).getChildCount() > 0);
			if (home.findViewById(R.id.myImage).getVisibility() == View.VISIBLE) {
				Thread.sleep(300); // the ad picture comes from the stand-in's /static/
				idle();
				save(home, null, "home-splash-ad");
				// the splash ad's countdown runs out
				for (int i = 0; i < 6 && home.findViewById(R.id.myImage).getVisibility() == View.VISIBLE; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				}
			}
			// the popup ad, when the shop has one
			long end = System.currentTimeMillis() + 3000;
			while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
				idle();
				Thread.sleep(20);
			}
			Dialog ad = ShadowDialog.getLatestDialog();
			if (ad != null) {
				Thread.sleep(300);
				idle();
				save(home, ad, "home-popup-ad");
				ad.findViewById(R.id.positiveButton).performClick();
				idle();
			}
			save(home, null, "home");
		} finally {
			server.stop();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void until(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("[start] gave up waiting for " + what);
			}
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	private static Bitmap draw(View view) {
		int w = view.getWidth() > 0 ? view.getWidth() : 320;
		int h = view.getHeight() > 0 ? view.getHeight() : 470;
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The activity's window, with the dialog (if any) over it on a dimmed ground, as target/start/NAME.png. */
	private static void save(Activity activity, Dialog dialog, String name) throws Exception {
		Bitmap screen = draw(activity.getWindow().getDecorView());
		if (dialog != null) {
			Canvas canvas = new Canvas(screen);
			canvas.drawColor(0x99000000);
			Bitmap top = draw(dialog.getWindow().getDecorView());
			canvas.drawBitmap(top, (screen.getWidth() - top.getWidth()) / 2f, (screen.getHeight() - top.getHeight()) / 2f, null);
		}
		OUT.mkdirs();
		File file = new File(OUT, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] " + activity.getClass().getSimpleName() + (dialog != null ? " + dialog" : "") + " -> " + file.getPath());
	}
}
