/*
 * Drives MyGiftBillListActivity and BeanRechargeListActivity under Robolectric against the server
 * that ServedTest provides, then reads the rows their adapters build. Each test logs in through
 * AppSession, builds the screen from a GoodsScreens intent, and polls with until() because loading
 * is asynchronous. The bill test covers paging, the end-of-list view and reloading on restart for
 * both bill types. The recharge test follows a row's button to the payment screen and checks the
 * extras passed along.
 */
package com.belrerel.store.sdk.live.mediastreaming.playback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSession.until;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.ui.activity.PayWayActivity;
import com.belrerel.store238.R;
import support.AppSession;
import support.GoodsScreens;
import support.LiveShots;
import support.ServedTest;

/** The gift bills (received from the anchor screen, sent from the gift popup) and the bean recharge list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftBillAndRechargeTest extends ServedTest {

	@Before
	public void reset() {
		// The base URL and the logged-in user are static, so they are reset before each test or
		// they would carry over from the previous one.
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
	}

	/**
	 * Type "1" gives the received list and "2" the sent list. The helper waits until the adapter
	 * exists and the first page has loaded, so callers can read rows at once.
	 */
	private static ActivityController<MyGiftBillListActivity> bills(String type) {
		Intent i = GoodsScreens.intent(MyGiftBillListActivity.class);
		i.putExtra("type", type);
		ActivityController<MyGiftBillListActivity> c = Robolectric.buildActivity(MyGiftBillListActivity.class, i).setup();
		until(() -> c.get().adapter != null && !c.get().isLoading);
		return c;
	}

	/**
	 * Builds the row at position row through the adapter, without any scrolling, and returns the
	 * text of the TextView with the given id.
	 */
	private static String shows(MyGiftBillListActivity a, int row, int id) {
		return ((TextView) a.adapter.getView(row, null, a.goodsList).findViewById(id)).getText().toString();
	}

	@Test
	public void receivedGiftsArePagedTwentyAtATimeAndSentGiftsNameTheRoom() {
		AppSession.login("13800000001", "123456");
		ActivityController<MyGiftBillListActivity> c = bills("1");
		MyGiftBillListActivity a = c.get();
		// The first page stops at 20 rows; the next page adds the remaining 3, which gives the 23
		// asserted below.
		assertEquals(20, a.adapter.getCount());
		assertEquals("Received from", shows(a, 0, R.id.title));
		assertEquals("139****0101", shows(a, 0, R.id.name_anchor)); // a viewer without an account
		assertEquals("Test Shopkeeper", shows(a, 2, R.id.name_anchor));
		assertEquals("Tea cup", shows(a, 0, R.id.name));
		assertEquals("10 beans", shows(a, 0, R.id.price));
		LiveShots.shot(a.getWindow().getDecorView(), "bills-received");
		// Scrolling to the end through the screen's own listener requests the next page; waiting
		// on isLoading lets that page arrive before counting.
		LiveShots.scrollToEnd(a.goodsList, new GiftBillScrollListener(a));
		until(() -> !a.isLoading);
		assertEquals(23, a.adapter.getCount());
		// A further scroll finds no more bills, and the screen then shows its no-goods view.
		LiveShots.scrollToEnd(a.goodsList, new GiftBillScrollListener(a));
		until(() -> !a.isLoading);
		assertEquals(View.VISIBLE, a.noGoodsView.getVisibility());
		// shown again: page 0 replaces the rows
		c.stop().restart().start();
		// Exactly 20 rows, not 43, shows that the reload did not append to the old rows.
		until(() -> !a.isLoading && a.adapter.getCount() == 20);

		MyGiftBillListActivity sent = bills("2").get();
		assertEquals(2, sent.adapter.getCount());
		assertEquals("Sent to", shows(sent, 0, R.id.title));
		assertEquals("Shopkeeper live", shows(sent, 0, R.id.name_anchor));
		assertEquals("Rose", shows(sent, 0, R.id.name));
	}

	@Test
	public void aBeanChoiceGoesToThePaymentWithItsBeansSumAndLive() {
		AppSession.login("13800000001", "123456");
		Intent i = GoodsScreens.intent(BeanRechargeListActivity.class);
		// The cid must pass unchanged into the payment intent, as the last assertion checks.
		i.putExtra("cid", "31");
		BeanRechargeListActivity a = Robolectric.buildActivity(BeanRechargeListActivity.class, i).setup().get();
		until(() -> a.adapter != null);
		assertEquals(4, a.adapter.getCount());
		View row = a.adapter.getView(1, null, a.goodsList);
		assertEquals("300", ((TextView) row.findViewById(R.id.the_beans)).getText().toString());
		LiveShots.shot(a.getWindow().getDecorView(), "recharge");
		// The second row's recharge button starts PayWayActivity; shadowOf returns the started
		// intent without launching it.
		row.findViewById(R.id.goto_recharge).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
		// The from value "2" is what this screen passes; beans and sum come from the chosen row:
		// 300 beans for 30.00.
		assertEquals("2", pay.getStringExtra("from"));
		assertEquals("300", pay.getStringExtra("beans"));
		assertEquals("30.00", pay.getStringExtra("sum"));
		assertEquals("31", pay.getStringExtra("cid"));
	}
}
