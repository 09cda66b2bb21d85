/*
 * Checks VScrollView's top and bottom tests and its scroll listener on a view whose scroll range
 * is the content height minus the view height.
 */
package com.belrerel.store.ui.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import callback.ScrollViewListener;

@RunWith(RobolectricTestRunner.class)
public class VScrollViewTest {

	/**
	 * Puts one child of the given minimum height in a 100-wide view and measures and lays it out
	 * at an exact height, so 300 of content in 100 of view leaves a range of 200.
	 */
	private VScrollView viewOf(int height, int contentHeight) {
		VScrollView view = new VScrollView(RuntimeEnvironment.getApplication());
		View content = new View(RuntimeEnvironment.getApplication());
		content.setMinimumHeight(contentHeight);
		view.addView(content);
		view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(0, 0, 100, height);
		return view;
	}

	@Test
	public void itTellsTopAndBottomAndReportsEachScroll() {
		VScrollView view = viewOf(100, 300);
		final int[] reported = new int[2];
		view.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(VScrollView scrollView, int x, int y, int oldx, int oldy) {
				reported[0] = oldy;
				reported[1] = y;
			}
		});
		assertTrue(view.isScrolledToTop());
		assertFalse(view.isScrolledToBottom());

		view.scrollTo(0, 120);
		// The listener gets the old y (0) and the new y (120) from a plain scrollTo.
		assertArrayEquals(new int[] {0, 120}, reported);
		assertFalse(view.isScrolledToTop());
		assertFalse(view.isScrolledToBottom());

		view.scrollTo(0, 200);
		// 200 is the full range, 300 minus 100, so the view counts as at the bottom.
		assertTrue(view.isScrolledToBottom());
	}

	@Test
	public void contentNoTallerThanTheViewIsAtTopAndBottom() {
		// 60 of content in 100 of view leaves no range, so both tests hold at once.
		VScrollView view = viewOf(100, 60);
		assertTrue(view.isScrolledToTop());
		assertTrue(view.isScrolledToBottom());
	}

}
