/*
 * Opens MyOrderDetailActivity with an order id and an empty from extra for a user logged in before
 * each test, and treats a set goodsAdapter as the loaded order. The first test walks order 13
 * through its life on the server: shown unpaid, handed to the pay screen, cancelled, reopened as
 * cancelled, bought again, deleted, then opened once more to a failure toast. Each step depends on
 * the one before it, so the steps must keep their order. The second test checks the payment text
 * and the buttons that a shipped order and a cash-on-delivery order offer.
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
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedEachTest;

/** One order as a row of my orders opens it (extras oid, from): what it shows and its actions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOrderDetailActivityTest extends ServedEachTest {

	@Before
	public void startServer() {
		AppSession.login("13800000001", "123456");
	}

	private static MyOrderDetailActivity detail(String oid) {
		MyOrderDetailActivity d = start(MyOrderDetailActivity.class, intent(MyOrderDetailActivity.class, "oid", oid, "from", ""));
		Looping.until("the order", () -> d.goodsAdapter != null);
		return d;
	}

	@Test
	public void anUnpaidOrderShowsItsDetailAndCanBePaidOrCancelled() {
		MyOrderDetailActivity d = detail("13");
		assertEquals("202611280013", d.orderNumberText.getText().toString());
		assertEquals(text(R.string.wait_for_payment), d.orderStatusText.getText().toString());
		assertEquals("Li Lei", d.receiverNameText.getText().toString());
		assertEquals("广东省深圳市南山区12 Keyuan Road", d.addressText.getText().toString());
		assertEquals(5, d.goodsAdapter.getCount());
		assertEquals(text(R.string.not_selected_payment_method), d.paywayText.getText().toString());
		assertEquals("$1915.00", d.goodsMoneyText.getText().toString());
		// The total is split across an integer view and a decimal view, joined here.
		assertEquals("1915.00", d.priceText.getText() + "" + d.priceDecimalText.getText());
		assertEquals(View.VISIBLE, d.toPayButton.getVisibility());
		assertEquals(View.VISIBLE, d.cancelOrderButton.getVisibility());
		assertEquals(View.GONE, d.deleteOrderButton.getVisibility());
		OrderScreens.shot(d, "order-detail");
		// Snack pack 3, drawn in the reused row of the discounted T-shirt, shows no struck price
		View shirt = d.goodsAdapter.getView(1, null, d.listView);
		assertEquals("$59.00", ((TextView) shirt.findViewById(R.id.dpirce)).getText().toString());
		// Passing the T-shirt's row as the convert view reuses it. The empty struck price shows
		// that the adapter clears that field for goods without a discount instead of keeping the
		// old text.
		View snacks = d.goodsAdapter.getView(3, shirt, d.listView);
		assertEquals("Snack pack 3", ((TextView) snacks.findViewById(R.id.goods_content)).getText().toString());
		assertEquals("", ((TextView) snacks.findViewById(R.id.dpirce)).getText().toString());

		d.toPayButton.performClick();
		Intent pay = shadowOf(d).getNextStartedActivity();
		assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("1915.00", pay.getStringExtra("sum"));

		// Cancelling toasts success and finishes the screen; reopening shows the order as
		// cancelled, with a delete button.
		d.cancelOrderButton.performClick();
		confirm();
		toast(text(R.string.the_success));
		Looping.until("the screen to close", d::isFinishing);

		MyOrderDetailActivity cancelled = detail("13");
		assertEquals(text(R.string.the_canc), cancelled.orderStatusText.getText().toString());
		assertEquals(View.VISIBLE, cancelled.deleteOrderButton.getVisibility());
		cancelled.buyAgainButton.performClick();
		Intent again = shadowOf(cancelled).getNextStartedActivity();
		assertEquals(GoodsDetailsActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("1", again.getStringExtra("gid"));
		cancelled.deleteOrderButton.performClick();
		confirm();
		toast(text(R.string.the_success));
		Looping.until("the screen to close", cancelled::isFinishing);

		// Once deleted, the order can no longer be opened, and the screen toasts a failure.
		detail("13");
		toast(text(R.string.failure));
	}

	@Test
	public void shippedAndCashOnDeliveryOrdersOfferWhatTheirStatusAllows() {
		MyOrderDetailActivity shipped = detail("11");
		assertEquals(text(R.string.already_shipped), shipped.orderStatusText.getText().toString());
		assertEquals(text(R.string.small_change_payment), shipped.paywayText.getText().toString());
		// A shipped order offers no cancel button.
		assertEquals(View.GONE, shipped.cancelOrderButton.getVisibility());

		MyOrderDetailActivity cod = detail("12");
		assertEquals(text(R.string.in_delivery), cod.orderStatusText.getText().toString());
		assertEquals(text(R.string.cash_on_delivery), cod.paywayText.getText().toString());
		// A cash-on-delivery order in delivery can still be cancelled but has no pay button.
		assertEquals(View.VISIBLE, cod.cancelOrderButton.getVisibility());
		assertEquals(View.GONE, cod.toPayButton.getVisibility());
		assertEquals("$10.00", cod.freightText.getText().toString()); // 3 x 14.50 is below 99
	}
}
