/*
 * Drives PullUpToLoadMore, a two-page container 800 tall, with real touch gestures. Each drag is
 * followed by running the scroller to its end. The tests check where the scroll settles and which
 * prompt the listener was shown last: "return" on the second page, "details" back on the first.
 */
package com.belrerel.store.ui.view.loadmore;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullUpToLoadMoreTest {

	private PullUpToLoadMore pages;
	private final List<String> prompts = new ArrayList<String>();

	@Before
	public void setUp() {
		pages = new PullUpToLoadMore(RuntimeEnvironment.getApplication());
		// Two children: the first page and the details page. A scroll of one full height, 800,
		// shows the second.
		pages.addView(new View(RuntimeEnvironment.getApplication()));
		pages.addView(new View(RuntimeEnvironment.getApplication()));
		// The listener records every prompt, so a test reads the latest from the end of the list.
		pages.setPullUpScrollListener(new PullUpToLoadMore.PullUpScrollListener() {
			@Override
			public void showDetailsPrompt() {
				prompts.add("details");
			}

			@Override
			public void showReturnPrompt() {
				prompts.add("return");
			}
		});
		pages.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pages.layout(0, 0, 400, 800);
	}

	/**
	 * A gesture is DOWN, four evenly spaced MOVEs 10 ms apart, then UP. After that the main looper
	 * is idled and computeScroll is pumped 50 times with real 10 ms sleeps so the page animation
	 * can finish.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
		// For example, 700 to 300 gives a step of -100, so the moves land at 600, 500, 400 and
		// 300.
		float step = (toY - fromY) / 4;
		for (int i = 1; i <= 4; i++) {
			pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 200, fromY + step * i, 0));
		}
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 200, toY, 0));
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		// let the page scroll run to its end
		for (int i = 0; i < 50; i++) {
			pages.computeScroll();
			SystemClock.sleep(10);
		}
	}

	@Test
	public void aLongPullUpShowsTheDetailsPageAndAPullDownGoesBack() {
		// A 400 px upward pull lands on the second page, at 800.
		drag(700, 300);
		assertEquals("return", prompts.get(prompts.size() - 1));
		assertEquals(800, pages.getScrollY());

		drag(100, 500);
		assertEquals("details", prompts.get(prompts.size() - 1));
		assertEquals(0, pages.getScrollY());
	}

	@Test
	public void aShortPullSpringsBackAndScrollToTopLeavesTheDetails() {
		// A 100 px pull is too short and springs back to 0.
		drag(700, 600);
		assertEquals(0, pages.getScrollY());
		assertEquals("details", prompts.get(prompts.size() - 1));

		drag(700, 300);
		// scrollToTop also animates, so computeScroll must be pumped again before the position is
		// checked.
		pages.scrollToTop();
		for (int i = 0; i < 50; i++) {
			pages.computeScroll();
			SystemClock.sleep(10);
		}
		assertEquals(0, pages.getScrollY());
		assertEquals("details", prompts.get(prompts.size() - 1));
	}
}
