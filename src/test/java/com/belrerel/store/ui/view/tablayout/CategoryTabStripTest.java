/*
 * Checks that CategoryTabStrip, tied to a three-page ViewPager, makes one TextView tab per page
 * title and colours the shown page's tab AppState.colorRed and the rest colorGrayDark. It also
 * checks that a tap on a tab and setSelectedViewPager both move the pager and the colours
 * together.
 */
package com.belrerel.store.ui.view.tablayout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shop.AppState;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabStripTest {

	private static final String[] TITLES = {"Shop A", "Shop B", "Shop C"};

	/**
	 * The tabs are the children of the strip's first child, one per page and in page order.
	 */
	private TextView tab(CategoryTabStrip strip, int position) {
		return (TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(position);
	}

	@Test
	public void oneTabPerPageAndTheShownPageIsTheMarkedOne() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewPager pager = new ViewPager(activity);
		pager.setId(1);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return TITLES[position];
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// The strip and the pager share one root, so both are attached to the activity's window
		// before they are linked.
		CategoryTabStrip strip = new CategoryTabStrip(activity, null);
		LinearLayout root = new LinearLayout(activity);
		root.addView(strip);
		root.addView(pager);
		activity.setContentView(root);
		strip.setViewPager(pager);
		strip.setStyle(3, 4);

		assertEquals(3, ((ViewGroup) strip.getChildAt(0)).getChildCount());
		assertEquals("Shop B", tab(strip, 1).getText().toString());
		// Before any choice, page 0 is the shown page and its tab is red.
		assertEquals(AppState.colorRed, tab(strip, 0).getCurrentTextColor());

		tab(strip, 2).performClick();
		// Idling runs what the tap posted, so the pager and the colours have caught up before they
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(AppState.colorRed, tab(strip, 2).getCurrentTextColor());
		assertEquals(AppState.colorGrayDark, tab(strip, 0).getCurrentTextColor());

		// Choosing a page in code moves the pager and moves the red colour to tab 1, as a tap
		// does.
		strip.setSelectedViewPager(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(AppState.colorRed, tab(strip, 1).getCurrentTextColor());
		assertEquals(AppState.colorGrayDark, tab(strip, 2).getCurrentTextColor());
	}

}
