/*
 * Opens MyOrderActivity with a status extra for a user logged in before each test, and waits until
 * the adapter is set or the no-data layout shows. Rows are read from views the adapter builds
 * fresh, and AppState.orderList is watched as the count of loaded orders. Paging is driven by
 * selecting the last row and calling a new MyOrderScrollListener by hand; refresh is driven by a
 * hand-made downward drag on the refresh view. The tests cover each row's status and buttons, the
 * second page and end-of-list text, refreshing back to the first page, the row actions and the
 * status tabs.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.OrderScreens.confirm;
import static com.belrerel.store.ui.activity.OrderScreens.intent;
import static com.belrerel.store.ui.activity.OrderScreens.start;
import static com.belrerel.store.ui.activity.OrderScreens.text;
import static com.belrerel.store.ui.activity.OrderScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.shop.AppState;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedEachTest;

/** My orders as the "my orders" column opens it (extra status): tabs, paging, refresh, the row actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOrderActivityTest extends ServedEachTest {

	@Before
	public void startServer() {
		AppSession.login("13800000001", "123456"); // 14 orders
	}

	private static MyOrderActivity orders(String status) {
		MyOrderActivity a = start(MyOrderActivity.class, intent(MyOrderActivity.class, "status", status));
		// Either condition ends the wait, so a user with no orders does not time out.
		Looping.until("the orders", () -> a.adapter != null || a.noDataLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	private static View row(MyOrderActivity a, int i) {
		return a.adapter.getView(i, null, a.listView);
	}

	private static String shows(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	/** The end of the list reached, as the scroll listener sees it. */
	private static void scrollToEnd(MyOrderActivity a) {
		// Looping.settle idles the main looper several times so the selection is laid out before
		// the listener is called.
		a.listView.setSelection(a.listView.getCount() - 1);
		Looping.settle();
		// The listener is built on the activity and called directly with SCROLL_STATE_IDLE, the
		// state a finished scroll reports.
		new MyOrderScrollListener(a).onScrollStateChanged(a.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void pull(View v) {
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y coordinate: down at 0, then move and up at 600. This
		// gives a 600-pixel pull downwards at x 10.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			// All three events share t as both down time and event time.
			MotionEvent m = MotionEvent.obtain(t, t, e[0], 10, e[1], 0);
			v.onTouchEvent(m);
			// MotionEvent.obtain takes events from a pool, so each is recycled once delivered.
			m.recycle();
		}
	}

	@Test
	public void allOrdersShowTheirStatusAndPageByTen() {
		MyOrderActivity a = orders("100");
		assertEquals(text(R.string.my_orders), ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		// The first page holds 10 of the user's 14 orders.
		assertEquals(10, a.adapter.getCount());
		View unpaid = row(a, 0);
		assertEquals("Test Shopkeeper's store", shows(unpaid, R.id.shop_name));
		assertEquals(text(R.string.wait_for_payment), shows(unpaid, R.id.order_status));
		assertEquals(text(R.string.need_to_pay), shows(unpaid, R.id.price_title_lay));
		// The price is split between an integer view and a decimal view; joined, they read
		// 2299.00.
		assertEquals("2299.00", shows(unpaid, R.id.price) + shows(unpaid, R.id.price_decimal_part));
		assertEquals(View.VISIBLE, shown(unpaid, R.id.to_pay));
		assertEquals("5 items", shows(row(a, 1), R.id.total_commodity));
		assertEquals(2, ((ViewGroup) row(a, 1).findViewById(R.id.commodity_lay)).getChildCount());
		assertEquals(View.VISIBLE, shown(row(a, 2), R.id.reminder_delivery)); // cash on delivery, accepted
		assertEquals(text(R.string.already_shipped), shows(row(a, 3), R.id.order_status));
		assertEquals(View.VISIBLE, shown(row(a, 3), R.id.confirm_receipt));
		View cancelled = row(a, 5);
		assertEquals(text(R.string.the_canc), shows(cancelled, R.id.order_status));
		assertEquals(View.VISIBLE, shown(cancelled, R.id.buy_again));
		assertEquals(View.VISIBLE, shown(cancelled, R.id.delete_btn));
		assertEquals(View.INVISIBLE, shown(cancelled, R.id.to_pay));
		OrderScreens.shot(a, "my-orders");

		scrollToEnd(a);
		// Reaching the end loads the second page of 4, so the list grows to 14 and row 13 is its
		// last order.
		Looping.until("the second page", () -> AppState.orderList.size() == 14);
		View first = row(a, 13);
		assertEquals(text(R.string.the_complete), shows(first, R.id.order_status));
		assertEquals(text(R.string.comment_now), shows(first, R.id.comment_now));
		assertEquals(text(R.string.comment_again), shows(row(a, 12), R.id.comment_now));
		// A second scroll to the end finds no further page and shows the no-goods text.
		scrollToEnd(a);
		Looping.until("the end", () -> a.noGoodsText.getVisibility() == View.VISIBLE);

		// The refresh replaces the list with the first page, so its size drops back to 10.
		pull(a.refreshView);
		Looping.until("the first page again", () -> AppState.orderList.size() == 10);
		assertEquals(10, a.adapter.getCount());
	}

	@Test
	public void rowActionsRemindConfirmDeleteAndPay() {
		MyOrderActivity a = orders("100");
		row(a, 2).findViewById(R.id.reminder_delivery).performClick();
		toast(text(R.string.the_success));

		row(a, 3).findViewById(R.id.confirm_receipt).performClick();
		confirm();
		// The adapter is checked for null before row 3 is read, so a poll that finds it unset only
		// repeats.
		Looping.until("the received order", () -> a.adapter != null && shows(row(a, 3), R.id.order_status).equals(text(R.string.the_complete)));
		assertEquals(View.VISIBLE, shown(row(a, 3), R.id.comment_now));

		row(a, 5).findViewById(R.id.delete_btn).performClick();
		confirm();
		// Deleting removes one order from AppState.orderList, taking it from 10 to 9.
		Looping.until("the deleted order", () -> AppState.orderList.size() == 9);
		assertEquals(text(R.string.the_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		row(a, 0).findViewById(R.id.to_pay).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
		// Row 0 is order 14, and its id and 2299.00 total go to the pay screen as extras.
		assertEquals("14", pay.getStringExtra("oid"));
		assertEquals("2299.00", pay.getStringExtra("sum"));
		row(a, 1).findViewById(R.id.order_listview).performClick();
		// Tapping row 1's order_listview starts a screen with that order's id, 13.
		assertEquals("13", shadowOf(a).getNextStartedActivity().getStringExtra("oid"));
		row(a, 4).findViewById(R.id.buy_again).performClick();
		// Buy again on row 4 starts a screen with gid 2.
		assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("gid"));
	}

	@Test
	public void tabsFilterByStatusAndAnEmptyTabSaysSo() {
		MyOrderActivity a = orders("101");
		// Status 101 yields 2 orders; each tab click reloads, and the reload is awaited through
		// the adapter.
		assertEquals(2, a.adapter.getCount());
		a.findViewById(R.id.the_already_shipped_lay).performClick();
		Looping.until("the shipped orders", () -> a.adapter != null);
		assertEquals(1, a.adapter.getCount());
		a.findViewById(R.id.the_return_goods_lay).performClick();
		Looping.until("the returned orders", () -> a.adapter != null);
		assertEquals(1, a.adapter.getCount());
		// The chosen tab shows its underline while the all-orders underline is hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.the_return_goods_line).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.the_all_orders_line).getVisibility());

		AppSession.login("13800000002", "888888"); // no orders
		MyOrderActivity none = orders("100");
		assertEquals(View.VISIBLE, none.noDataLayout.getVisibility());
		OrderScreens.shot(none, "my-orders-none");
	}
}
