/*
 * Drives PayWayActivity for an order (oid and sum extras) and for a bean recharge (from "2",
 * beans, sum, cid), then checks what the server recorded. payScreen opens the pay screen for a
 * seeded unpaid order and waits until its method rows replace the progress view; status opens
 * MyOrderDetailActivity on the same order and reads the status and payment method it shows. Each
 * test begins logged out and logs in with AppSession.login where payment needs a user.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.OrderScreens.intent;
import static com.belrerel.store.ui.activity.OrderScreens.start;
import static com.belrerel.store.ui.activity.OrderScreens.text;
import static com.belrerel.store.ui.activity.OrderScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.shop.AppState;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedEachTest;

/**
 * Paying an order (the Intent of the confirm-order screen and of "to pay": oid, sum) and a bean
 * recharge (the Intent of the live room's recharge list: from "2", beans, sum, cid). Alipay and WeChat
 * are stand-ins that never pay.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayWayActivityTest extends ServedEachTest {

	@Before
	public void startServer() {
		// A logged-out start lets alipayAnswersUnpaidAndTheOrderStaysUnpaid see the login redirect
		// before it logs in.
		AppState.user = null;
	}

	/** The pay screen of a seeded unpaid order (13: 1915.00, 14: 2299.00), its method rows loaded. */
	private static PayWayActivity payScreen(String oid, String sum) {
		PayWayActivity a = start(PayWayActivity.class, intent(PayWayActivity.class, "oid", oid, "sum", sum));
		// the progress view sits in the layout until Live/getlivepaytype has answered
		Looping.until("the method rows", () -> ((ViewGroup) a.findViewById(R.id.address_detail_layout)).getChildCount() == 3);
		return a;
	}

	/** The status the order detail screen shows for the order. */
	private static String status(String oid) {
		MyOrderDetailActivity d = start(MyOrderDetailActivity.class, intent(MyOrderDetailActivity.class, "oid", oid, "from", ""));
		Looping.until("the order", () -> d.goodsAdapter != null);
		// Status and method are joined as "status / method", for example wait_for_payment + " / "
		// + alipay_payment.
		return d.orderStatusText.getText() + " / " + d.paywayText.getText();
	}

	@Test
	public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() {
		PayWayActivity a = payScreen("13", "1915.00");
		// The sum "1915.00" is shown split into "1915" and ".00".
		assertEquals("1915", ((TextView) a.findViewById(R.id.price)).getText().toString());
		assertEquals(".00", ((TextView) a.findViewById(R.id.price_decimal_part)).getText().toString());
		for (int id : new int[] { R.id.wechat_payment_lay, R.id.alipay_payment_lay, R.id.small_change_lay, R.id.cash_on_delivery_lay }) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		OrderScreens.shot(a, "pay");
		a.findViewById(R.id.alipay_payment_lay).performClick();
		// Logged out, a payment method opens the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		AppSession.login("13800000001", "123456");
		a.findViewById(R.id.alipay_payment_lay).performClick();
		toast(text(R.string.payment_failure));
		Looping.until("the pay screen to close", a::isFinishing);
		// A failed Alipay payment closes the screen, while the order stays unpaid with Alipay
		// recorded as its method.
		assertEquals(text(R.string.wait_for_payment) + " / " + text(R.string.alipay_payment), status("13"));
	}

	@Test
	public void wechatShowsTheVersionTextAndTheScreenStays() {
		AppSession.login("13800000001", "123456");
		PayWayActivity a = payScreen("13", "1915.00");
		a.findViewById(R.id.wechat_payment_lay).performClick();
		toast(text(R.string.wechat_version));
		assertFalse(a.isFinishing());
		assertEquals(text(R.string.wait_for_payment) + " / " + text(R.string.wechat_payment), status("13"));
	}

	@Test
	public void smallChangePaysWhenItCoversTheSumAndCashOnDeliverySubmits() {
		// 2000.00 covers order 13 (1915.00) but not order 14 (2299.00).
		AppSession.login("13800000001", "123456"); // 2000.00 of small change
		PayWayActivity dear = payScreen("14", "2299.00");
		dear.findViewById(R.id.small_change_lay).performClick();
		toast(text(R.string.failure));
		// The refused small-change payment leaves order 14 unpaid with no method chosen, and its
		// screen stays open for the cash-on-delivery step below.
		assertEquals(text(R.string.wait_for_payment) + " / " + text(R.string.not_selected_payment_method), status("14"));

		PayWayActivity cheaper = payScreen("13", "1915.00");
		cheaper.findViewById(R.id.small_change_lay).performClick();
		toast(text(R.string.order_submitted_successfully));
		Looping.until("the pay screen to close", cheaper::isFinishing);
		assertEquals(text(R.string.in_delivery) + " / " + text(R.string.small_change_payment), status("13"));

		// toast() checks the latest toast's text, which already reads the success message from
		// order 13, so without the reset the next wait would pass at once.
		ShadowToast.reset(); // the same toast is awaited next

		dear.findViewById(R.id.cash_on_delivery_lay).performClick();
		toast(text(R.string.order_submitted_successfully));
		Looping.until("the pay screen to close", dear::isFinishing);
		assertEquals(text(R.string.in_delivery) + " / " + text(R.string.cash_on_delivery), status("14"));
	}

	@Test
	public void beanRechargePaysWithSmallChangeWhenItCovers() {
		AppSession.login("13800000002", "888888"); // 50.00 of small change
		// Recharging 60 beans for 6 is covered by 50.00 of small change; the next screen, 600
		// beans for 60, is not and closes with havenot_gold.
		PayWayActivity a = start(PayWayActivity.class, intent(PayWayActivity.class, "from", "2", "beans", "60", "sum", "6", "cid", "7"));
		// A recharge hides cash on delivery and the line above it, so the hidden row is what shows
		// the rows have loaded.
		Looping.until("the method rows", () -> a.findViewById(R.id.cash_on_delivery_lay).getVisibility() == View.GONE);
		assertEquals(View.GONE, a.findViewById(R.id.line_lay).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.small_change_lay).getVisibility());
		assertEquals("6", ((TextView) a.findViewById(R.id.price)).getText().toString());
		OrderScreens.shot(a, "pay-recharge");
		a.findViewById(R.id.small_change_lay).performClick();
		toast(text(R.string.order_submitted_successfully));
		Looping.until("the pay screen to close", a::isFinishing);

		PayWayActivity big = start(PayWayActivity.class, intent(PayWayActivity.class, "from", "2", "beans", "600", "sum", "60", "cid", "7"));
		big.findViewById(R.id.small_change_lay).performClick();
		toast(text(R.string.havenot_gold));
		Looping.until("the pay screen to close", big::isFinishing);

		PayWayActivity alipay = start(PayWayActivity.class, intent(PayWayActivity.class, "from", "2", "beans", "600", "sum", "60", "cid", "7"));
		alipay.findViewById(R.id.alipay_payment_lay).performClick();
		toast(text(R.string.payment_failure));
	}
}
