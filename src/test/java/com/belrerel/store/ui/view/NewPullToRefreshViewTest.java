/*
 * Feeds raw touch events to a NewPullToRefreshView that holds a ListView, and follows its states
 * through the header's top margin and label. The header is child 0 once the list is added, and the
 * counter refreshes counts the listener's calls. drag sends a down and then the same move twice
 * without lifting, so each test decides when the gesture ends by sending the up itself.
 */
package com.belrerel.store.ui.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belrerel.store238.R;

/** The pull-to-refresh states: pull, release, refreshing until onRefreshComplete. */
@RunWith(RobolectricTestRunner.class)
public class NewPullToRefreshViewTest {

	private NewPullToRefreshView view;
	private View header;
	private int refreshes;

	@Before
	public void setUp() {
		view = new NewPullToRefreshView(RuntimeEnvironment.getApplication());
		view.addView(new ListView(RuntimeEnvironment.getApplication()));
		view.setOnHeaderRefreshListener(new NewPullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh(NewPullToRefreshView v) {
				refreshes++;
			}
		});
		// The view places its header first, so child 0 is the header even after the ListView was
		// added.
		header = view.getChildAt(0);
	}

	private void touch(int action, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Drags from y 0 down to y in one move, without letting go. */
	private void drag(int y) {
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, y);
		touch(MotionEvent.ACTION_MOVE, y);
	}

	private int headerTop() {
		// The header's position is read from its LinearLayout top margin, not from any
		// translation.
		return ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin;
	}

	private String label() {
		return ((TextView) header.findViewById(R.id.pull_to_refresh_text)).getText().toString();
	}

	private String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void theHeaderStartsHiddenAboveTheContent() {
		// Hidden means a top margin of minus the header's own height, with the pull label set.
		assertEquals(-header.getMeasuredHeight(), headerTop());
		assertEquals(text(R.string.pull_to_refresh_pull_label), label());
	}

	@Test
	public void aShortPullIsDroppedOnRelease() {
		// Past the touch slop, but the header moves only 3/10 of it and stays partly hidden.
		int near = header.getMeasuredHeight() + 20;
		drag(near);
		assertEquals(text(R.string.pull_to_refresh_pull_label), label());

		touch(MotionEvent.ACTION_UP, near);
		assertEquals(0, refreshes);
		assertEquals(-header.getMeasuredHeight(), headerTop());
	}

	@Test
	public void aFullPullRefreshesOnceUntilCompleted() {
		// At 3/10 of the drag this moves the header by 3 heights plus 30 px, more than its own
		// height, so it reaches the release state.
		int far = 10 * header.getMeasuredHeight() + 100;
		drag(far);
		assertEquals(text(R.string.pull_to_refresh_release_label), label());

		touch(MotionEvent.ACTION_UP, far);
		assertEquals(1, refreshes);
		// While refreshing, the header sits at a top margin of 0 and is fully shown.
		assertEquals(0, headerTop());
		assertEquals(text(R.string.pull_to_refresh_refreshing_label), label());

		// While refreshing, another pull neither moves the header nor refreshes again.
		drag(far);
		touch(MotionEvent.ACTION_UP, far);
		assertEquals(1, refreshes);
		assertEquals(0, headerTop());

		// onRefreshComplete hides the header and puts the pull label back, which makes a new
		// refresh possible.
		view.onRefreshComplete();
		assertEquals(-header.getMeasuredHeight(), headerTop());
		assertEquals(text(R.string.pull_to_refresh_pull_label), label());

		drag(far);
		touch(MotionEvent.ACTION_UP, far);
		// A pull after completion refreshes again, so the counter reaches 2.
		assertEquals(2, refreshes);
	}
}
