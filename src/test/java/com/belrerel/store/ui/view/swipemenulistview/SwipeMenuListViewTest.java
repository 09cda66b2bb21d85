/*
 * Hosts a SwipeMenuListView in a real activity at 480 by 800, over four 100 px rows of two view
 * types. The creator builds a menu for each view type and records which types it was asked for.
 * Clicks on menu items are logged as "position/index/item count". Touches go through
 * dispatchTouchEvent, so the list decides which row a gesture belongs to.
 */
package com.belrerel.store.ui.view.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The swipe rules of SwipeMenuListView: menus per view type, how a swipe settles, taps on a button. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

	/**
	 * With 100 px rows, the middle of row i is at i * 100 + 50.
	 */
	private static final int ROW_HEIGHT = 100;
	/**
	 * Two buttons of 80 give a full menu width of 160.
	 */
	private static final int BUTTON_WIDTH = 80;

	private SwipeMenuListView listView;
	private Rows rows;
	private final List<String> clicks = new ArrayList<String>();
	private final List<Integer> createdForTypes = new ArrayList<Integer>();

	/** Rows 0 and 2 are of view type 1 (two buttons), the others of type 0 (no menu). */
	class Rows extends BaseAdapter {
		/**
		 * Not final, so a test can grow the list and then notify the adapter.
		 */
		int count = 4;

		public int getCount() { return count; }
		public Object getItem(int position) { return position; }
		public long getItemId(int position) { return position; }
		public int getViewTypeCount() { return 2; }
		public int getItemViewType(int position) { return position % 2 == 0 ? 1 : 0; }

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row view when the list offers one.
			TextView text = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT));
			text.setText("row " + position);
			return text;
		}
	}

	@Before
	public void setUp() {
		// A set-up activity gives the list a window to be attached to and laid out in.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		listView = new SwipeMenuListView(activity);
		listView.setMenuCreator(new SwipeMenuCreator() {
			public void create(SwipeMenu menu) {
				// Type 0 gets an empty menu, so its rows have a menu width of 0.
				createdForTypes.add(menu.getViewType());
				if (menu.getViewType() == 1) {
					for (int i = 0; i < 2; i++) {
						SwipeMenuItem item = new SwipeMenuItem(menu.getContext());
						item.setWidth(BUTTON_WIDTH);
						item.setTitle("button " + i);
						menu.addMenuItem(item);
					}
				}
			}
		});
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicks.add(position + "/" + index + "/" + menu.getMenuItems().size());
			}
		});
		rows = new Rows();
		listView.setAdapter(rows);
		activity.setContentView(listView);
		// Measures and lays out explicitly so the rows exist as children before the tests read
		// them.
		layOut();
	}

	private void layOut() {
		listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		listView.layout(0, 0, 480, 800);
	}

	private SwipeMenuLayout row(int position) {
		// Children are counted from the first visible row; all four rows fit in 800, so the
		// position is the child index here.
		return (SwipeMenuLayout) listView.getChildAt(position - listView.getFirstVisiblePosition());
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		listView.dispatchTouchEvent(event);
		event.recycle();
	}

	private void swipe(int position, float fromX, float toX) {
		// ROW_HEIGHT / 2 is integer division, 50, so row 2 is touched at y = 250.
		float y = position * ROW_HEIGHT + ROW_HEIGHT / 2;
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		// The middle MOVE splits the swipe into two steps, as a real finger would.
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
		touch(MotionEvent.ACTION_MOVE, toX, y);
		touch(MotionEvent.ACTION_UP, toX, y);
	}

	@Test
	public void eachRowGetsTheMenuOfItsViewType() {
		assertEquals(4, listView.getChildCount());
		assertEquals(2 * BUTTON_WIDTH, row(0).getMenuWidth());
		assertEquals(0, row(1).getMenuWidth());
		assertEquals(2 * BUTTON_WIDTH, row(2).getMenuWidth());
		assertTrue(createdForTypes.contains(0));
		assertTrue(createdForTypes.contains(1));
		assertEquals("row 2", ((TextView) row(2).getContentView()).getText().toString());

		// the caller's notifyDataSetChanged reaches the list
		rows.count = 5;
		rows.notifyDataSetChanged();
		layOut();
		assertEquals(5, listView.getChildCount());
	}

	@Test
	public void aSwipeOpensPastHalfTheMenuAndClosesOtherwise() {
		SwipeMenuLayout row = row(0);
		// setOffset clamps to the range 0 to 160, the menu width.
		row.setOffset(1000);
		assertEquals(2 * BUTTON_WIDTH, row.getOffset());
		row.setOffset(-5);
		assertEquals(0, row.getOffset());

		// 81 is just over half of 160, so settle opens the row. Exactly 80 closes it and resets
		// the offset to 0, so the rule is strictly more than half.
		row.setOffset(BUTTON_WIDTH + 1);
		row.settle();
		assertTrue(row.isOpen());
		row.setOffset(BUTTON_WIDTH);
		row.settle();
		assertFalse(row.isOpen());
		assertEquals(0, row.getOffset());

		// a left swipe of 100 px uncovers more than half of the 160 px menu
		swipe(0, 400, 300);
		assertTrue(row(0).isOpen());
		// a short swipe back leaves more than half shown; a longer one closes
		swipe(0, 300, 330);
		assertTrue(row(0).isOpen());
		// From fully open at 160, a 30 px swipe back leaves 130, still open; a 100 px swipe leaves
		// 60, under the 80 half, so the row closes.
		swipe(0, 300, 400);
		assertFalse(row(0).isOpen());

		// a row without a menu does not move
		swipe(1, 400, 100);
		assertEquals(0, row(1).getOffset());
	}

	@Test
	public void touchingAnotherRowClosesTheOpenOne() {
		swipe(0, 400, 200);
		assertTrue(row(0).isOpen());
		// A DOWN on row 2, at y = 210, is enough to close row 0's menu.
		touch(MotionEvent.ACTION_DOWN, 100, 2 * ROW_HEIGHT + 10);
		touch(MotionEvent.ACTION_UP, 100, 2 * ROW_HEIGHT + 10);
		assertFalse(row(0).isOpen());
	}

	@Test
	public void aTapOnAButtonReportsRowMenuAndIndexThenCloses() {
		swipe(2, 400, 200);
		SwipeMenuLayout row = row(2);
		assertTrue(row.isOpen());
		// The menu view is the row's second child, after the content.
		ViewGroup menuView = (ViewGroup) row.getChildAt(1);
		assertSame(row.getMenu().getMenuItems().size(), menuView.getChildCount());

		// Tapping the second button of row 2 reports row 2, index 1, and a menu of 2 items, then
		// closes the row.
		menuView.getChildAt(1).performClick();
		assertEquals("2/1/2", clicks.get(0));
		assertFalse(row.isOpen());
	}
}
