package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;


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
		Shots.laidOut(v, 480, 800, "live-shots", name);
	}
}
