/*
 * Exercises StarBar under Robolectric, both set in code and driven by touch. A mark set in code is
 * clamped to 0 to 5 stars and, in integer mode, rounded up; each set is reported to the listener.
 * A touch sets the mark from the star under the finger, unless the bar is an indicator.
 */
package com.belrerel.store.ui.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StarBarTest {

	/**
	 * Builds a one-pointer event at x, with y fixed at 5, and hands it straight to onTouchEvent
	 * rather than going through dispatch.
	 */
	private static void touch(StarBar bar, int action, float x) {
		long now = SystemClock.uptimeMillis();
		bar.onTouchEvent(MotionEvent.obtain(now, now, action, x, 5f, 0));
	}

	@Test
	public void marksStayWithinTheStarsAndIntegerMarksRoundUp() {
		StarBar bar = new StarBar(RuntimeEnvironment.getApplication());
		final List<Float> told = new ArrayList<Float>();
		bar.setOnStarChangeListener(new StarBar.StarBarListener() {
			@Override
			public void onStarChanged(float mark) {
				told.add(mark);
			}
		});
		bar.setStarMark(3.4f);
		assertEquals(3.4f, bar.getStarMark(), 0.001f);
		bar.setStarMark(9f);
		assertEquals(5f, bar.getStarMark(), 0.001f);
		bar.setStarMark(-2f);
		assertEquals(0f, bar.getStarMark(), 0.001f);
		bar.setIntegerMark(true);
		bar.setStarMark(2.1f);
		// In integer mode 2.1 is rounded up to 3, not to the nearest star.
		assertEquals(3f, bar.getStarMark(), 0.001f);
		// Four sets give four reports, clamped ones included, and the last report carries the
		// rounded 3.
		assertEquals(4, told.size());
		assertEquals(3f, told.get(3), 0.001f);
	}

	@Test
	public void aTouchSetsTheMarkUnderItUnlessTheBarIsAnIndicator() {
		StarBar bar = new StarBar(RuntimeEnvironment.getApplication());
		// default: 5 stars, no gap, so each star is a fifth of the row
		bar.measure(0, 0);
		// measure(0, 0) makes both specs UNSPECIFIED, so this is the width the bar asks for
		// itself.
		float width = bar.getMeasuredWidth();
		float starWidth = width / 5;
		bar.setIntegerMark(true);
		touch(bar, MotionEvent.ACTION_DOWN, starWidth * 2.5f);
		// 2.5 star widths falls inside the third star, and integer mode rounds that up to 3.
		assertEquals(3f, bar.getStarMark(), 0.001f);
		touch(bar, MotionEvent.ACTION_MOVE, starWidth * 0.5f);
		assertEquals(1f, bar.getStarMark(), 0.001f);
		bar.setIntegerMark(false);
		touch(bar, MotionEvent.ACTION_UP, starWidth * 3.5f);
		// Without integer mode the mark is x / starWidth, so 3.5 here; the 0.01 tolerance absorbs
		// float error.
		assertEquals(3.5f, bar.getStarMark(), 0.01f);

		bar.setisIndicator(true);
		touch(bar, MotionEvent.ACTION_DOWN, starWidth * 0.5f);
		// As an indicator the bar ignores the touch and keeps 3.5.
		assertEquals(3.5f, bar.getStarMark(), 0.01f);
	}
}
