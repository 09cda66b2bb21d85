package support;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

/** What the live rooms' tests share: the end of a list reached, and a picture of a view. */
public final class LiveShots {

	private LiveShots() {
	}

	/** The end of the list reached, as its scroll listener sees it. */
	public static void scrollToEnd(ListView list, AbsListView.OnScrollListener listener) {
		list.setSelection(list.getCount() - 1);
		// laid out again at once: the selection takes effect in the layout pass
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Draws the view (laid out again, at 480x800 when it has no size yet) to /tmp/live-shots/NAME.png. */
	public static void shot(View v, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		int w = v.getWidth() > 0 ? v.getWidth() : 480, h = v.getHeight() > 0 ? v.getHeight() : 800;
		v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("/tmp/live-shots").mkdirs();
		try (FileOutputStream out = new FileOutputStream("/tmp/live-shots/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
