package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

/** The news and video screens: laying a screen out, finding what it shows, and a screenshot to /tmp/news-shots. */
public final class NewsShots {

	private NewsShots() {
	}

	/** Lets pagers, fades and pictures settle, then measures and lays the screen out at its size. */
	public static View layout(Activity activity) {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		shadowOf(Looper.getMainLooper()).idle();
		return root;
	}

	public static void shot(Activity activity, String name) {
		View root = layout(activity);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// the first draw starts the animations, the second, once they are over, shows the result
		root.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		root.draw(new Canvas(bitmap));
		Shots.png(bitmap, "news-shots", name);
	}

	/** The first shown view under root with this text, or null. */
	public static TextView withText(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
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

	/** The drawable resource an image view shows (0 when none). */
	public static int imageOf(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}
}
