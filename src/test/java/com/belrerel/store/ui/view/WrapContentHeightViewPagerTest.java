/*
 * Checks that WrapContentHeightViewPager measures to its tallest page within an AT_MOST limit, and
 * keeps an EXACTLY height as given.
 */
package com.belrerel.store.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WrapContentHeightViewPagerTest {

	/**
	 * Each page is a bare View whose minimum height stands for its content height.
	 */
	private WrapContentHeightViewPager pagerWithPages(int... heights) {
		WrapContentHeightViewPager pager = new WrapContentHeightViewPager(RuntimeEnvironment.getApplication());
		for (int height : heights) {
			View page = new View(RuntimeEnvironment.getApplication());
			page.setMinimumHeight(height);
			pager.addView(page);
		}
		return pager;
	}

	@Test
	public void itIsAsTallAsItsTallestPageWithinWhatItIsOffered() {
		WrapContentHeightViewPager pager = pagerWithPages(50, 120, 80);
		pager.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST));
		// The limit of 500 leaves room, so the tallest page, 120, decides the height.
		assertEquals(120, pager.getMeasuredHeight());

		pager.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST));
		// A limit of 100 is below the tallest page of 120, so the height stops at the limit.
		assertEquals(100, pager.getMeasuredHeight());
	}

	@Test
	public void aFixedHeightIsKept() {
		WrapContentHeightViewPager pager = pagerWithPages(50, 120);
		pager.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
		// An EXACTLY spec wins over the pages: 400, though no page is taller than 120.
		assertEquals(400, pager.getMeasuredHeight());
	}

}
