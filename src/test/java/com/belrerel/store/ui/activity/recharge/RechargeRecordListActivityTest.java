/*
 * Robolectric tests drive the top-up records list for a given "from" kind against the test server.
 * Each test logs in with its own account. One account has more than a page of phone top-ups, used
 * to check row formatting, paging by 20 at the list's end and pull-to-refresh. The other starts
 * with no records and gains one when a QQ payment is left unpaid.
 */
package com.belrerel.store.ui.activity.recharge;

import static com.belrerel.store.ui.activity.recharge.RechargeScreens.intent;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shot;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shown;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.start;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedTest;

/** The top-up records as the top-up screens open them ("from" = the kind of top-up). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeRecordListActivityTest extends ServedTest {

	@Before
	public void url() {
		ApiUrls.baseUrl = server.url();
	}

	private static RechargeRecordListActivity records(String from) {
		// The list is opened the way the top-up screens open it, with "from" as the only extra.
		RechargeRecordListActivity a = start(RechargeRecordListActivity.class, intent(RechargeRecordListActivity.class, "from", from));
		assertEquals(text(R.string.the_detailed), shown(a, R.id.title_name));
		return a;
	}

	private static String shows(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The end of the list reached, as the scroll listener sees it. */
	private static void scrollToEnd(RechargeRecordListActivity a) {
		// Selecting the last row alone does not move the list's visible positions. A measure and
		// layout at the current size updates them.
		a.listView.setSelection(a.listView.getCount() - 1);
		a.listView.measure(View.MeasureSpec.makeMeasureSpec(a.listView.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(a.listView.getHeight(), View.MeasureSpec.EXACTLY));
		a.listView.layout(a.listView.getLeft(), a.listView.getTop(), a.listView.getRight(), a.listView.getBottom());
		// A new scroll listener is called directly with the idle state, as if a scroll had just
		// stopped at the end, and that triggers loading of the next page.
		new RecordListScrollListener(a).onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void phoneTopUpsShowNewestFirstAndPageByTwenty() {
		AppSession.login("13800000001", "123456");
		RechargeRecordListActivity a = records("4");
		AppSession.until(() -> a.adapter != null);
		// The first page holds 20 rows.
		assertEquals(20, a.adapter.getCount());
		// Row 0 is paid: its price has a leading minus and the state is hidden.
		View paid = a.adapter.getView(0, null, a.listView);
		assertEquals("2026", shows(paid, R.id.the_year));
		assertEquals("12-20\n09:00", shows(paid, R.id.time));
		assertEquals("-19.90", shows(paid, R.id.the_price));
		assertEquals(View.GONE, paid.findViewById(R.id.the_state).getVisibility());
		assertEquals("20 yuan phone top-up - 13912345678", shows(paid, R.id.the_content));
		// Row 1 is in the same year as row 0, so its year header is hidden. Being unpaid, its
		// price has no minus and its state reads failure.
		View unpaid = a.adapter.getView(1, null, a.listView);
		assertEquals(View.GONE, unpaid.findViewById(R.id.the_year_layout).getVisibility());
		assertEquals("29.85", shows(unpaid, R.id.the_price));
		assertEquals(text(R.string.recharge_failure), shows(unpaid, R.id.the_state));
		// Row 14 is the first row of another year, so its header shows.
		assertEquals(View.VISIBLE, a.adapter.getView(14, null, a.listView).findViewById(R.id.the_year_layout).getVisibility());
		shot(a, "records");

		scrollToEnd(a);
		AppSession.until(() -> !a.loading);
		// The second page adds only 2 rows, 22 in all.
		assertEquals(22, a.adapter.getCount());
		scrollToEnd(a);
		AppSession.until(() -> !a.loading);
		// A further scroll to the end finds nothing more: hasMore turns false, the no-more footer
		// shows and the count stays at 22.
		assertFalse(a.hasMore);
		assertEquals(View.VISIBLE, a.noGoodsView.getVisibility());
		assertEquals(22, a.adapter.getCount());

		// A pull reloads from the first page, so the count drops back to 20.
		pull(a.refreshView);
		AppSession.until(() -> !a.loading);
		assertEquals(20, a.adapter.getCount());
	}

	@Test
	public void noRecordsSaySoAndAnOrderJustPlacedShowsUnpaid() {
		AppSession.login("13800000002", "888888");
		RechargeRecordListActivity a = records("7");
		// The second account has no records, so the empty layout shows and the refresh view is
		// hidden.
		AppSession.until(() -> a.noDataLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.refreshView.getVisibility());
		shot(a, "records-empty");

		// A QQ payment of 10 coins is started with the same extras the QQ screen sends.
		PayWayStyleActivity pay = start(PayWayStyleActivity.class, intent(PayWayStyleActivity.class,
				"usernumber", "10001234", "money", "10", "itemId", "220615", "from", "7"));
		pay.findViewById(R.id.alipay_payment_lay).performClick();
		// The payment screen finishes after the unpaid answer. Reopening the list then shows one
		// unpaid row priced 9.80 with failure state.
		AppSession.until(pay::isFinishing); // Alipay answers unpaid

		RechargeRecordListActivity again = records("7");
		AppSession.until(() -> again.adapter != null);
		assertEquals(View.GONE, again.noDataLayout.getVisibility());
		assertEquals(1, again.adapter.getCount());
		View row = again.adapter.getView(0, null, again.listView);
		assertEquals("9.80", shows(row, R.id.the_price));
		assertEquals(text(R.string.recharge_failure), shows(row, R.id.the_state));
		assertEquals("10 QQ coins - 10001234", shows(row, R.id.the_content));
	}

	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y position: a press at y 0, a move to 600 and a release at
		// 600 make a 600 px downward drag.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			// All three events share the same down time and event time, with x fixed at 10. Each
			// event is recycled once it has been delivered.
			MotionEvent m = MotionEvent.obtain(t, t, e[0], 10, e[1], 0);
			v.onTouchEvent(m);
			m.recycle();
		}
	}
}
