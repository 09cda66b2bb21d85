/*
 * Exercises the shop's order list and order detail against the test server. The list is started
 * with title and empty strUrl extras and awaited on its orderAdapter; its tab buttons reload
 * orders for a currentStatus, and each wait checks that value along with the count so it cannot
 * pass on the previous tab's data. Shipping is confirmed from a list row and receipt from the
 * detail screen, each through the latest dialog's determine button and a success toast. The tab
 * layouts' ids do not match what they show, so the trailing comments name the tab each one opens.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import static com.belrerel.store.ui.activity.shopkeeper.Shop.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store238.R;
import support.ServedTest;

/** The shop's orders by status, shipping from the list, the order detail and confirming receipt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopkeeperOrdersTest extends ServedTest {

	@Before
	public void loggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	@Test
	public void anOrderIsShippedFromTheListAndReceivedFromItsDetail() {
		login(KEEPER);
		ShopkeeperMyOrderActivity a = start(ShopkeeperMyOrderActivity.class,
				intent(ShopkeeperMyOrderActivity.class).putExtra("title", "Orders").putExtra("strUrl", ""));
		// The first tab holds three orders, and the first of them is waiting to be shipped.
		until(() -> a.orderAdapter != null);
		assertEquals("CornerShop", text(a, R.id.spinner_text));
		assertEquals(3, a.orders.size());
		View first = row(a.orderList, 0);
		assertEquals("SO20240501", text(first, R.id.order_number));
		assertEquals(str(R.string.the_tobe_shipped), text(first, R.id.order_status));
		assertEquals(str(R.string.cash_on_delivery), text(first, R.id.the_pay_stype));
		assertEquals(str(R.string.confirm_shipment), text(first, R.id.confirm_shipment));
		View unpaid = row(a.orderList, 2); // Alipay, not paid yet: no shipping
		assertEquals(View.VISIBLE, unpaid.findViewById(R.id.the_unpaid).getVisibility());
		assertEquals(View.GONE, unpaid.findViewById(R.id.confirm_shipment).getVisibility());
		shot(a, "orders");

		// Shipping takes the order off this tab, so the count drops from 3 to 2.
		first.findViewById(R.id.confirm_shipment).performClick();
		until(() -> dialog() != null && dialog().isShowing());
		assertEquals(str(R.string.confirm_shipment2), dialogMessage());
		press(R.string.determine);
		toasted(R.string.the_success);
		assertEquals(2, a.orders.size());

		a.findViewById(R.id.the_pending_payment_lay).performClick(); // in delivery
		// The shipped order now leads the in-delivery tab, three orders in all.
		until(() -> "2".equals(a.currentStatus) && a.orderAdapter != null && a.orders != null && a.orders.size() == 3);
		assertEquals("SO20240501", a.orders.get(0).get("order_code"));
		row(a.orderList, 0).findViewById(R.id.order_listview).performClick();
		ShopkeeperMyOrderDetailActivity d = next(a, ShopkeeperMyOrderDetailActivity.class);
		until(() -> d.orderData != null);
		assertEquals(str(R.string.in_delivery), d.orderStatusText.getText().toString());
		assertEquals("Li Ming", d.receiverNameText.getText().toString());
		// The freight is shown with the currency symbol and two decimals, while the total beside
		// it has neither.
		assertEquals(str(R.string.currency_symbol) + "6.00", d.freightText.getText().toString());
		assertEquals("26", d.priceText.getText().toString()); // 2 x 10.00 + 6.00
		assertEquals(str(R.string.confirm_receipt), d.confirmShipmentButton.getText().toString());
		assertEquals("Green tea 500 g", text(row(d.detailList, 0), R.id.goods_content));
		assertEquals("Size M，Red", text(row(d.detailList, 0), R.id.shop_attributes));
		shot(d, "order-detail");

		// Receipt is confirmed through the same dialog flow as shipping, and the detail screen
		// finishes once the server has answered.
		d.confirmShipmentButton.performClick();
		assertEquals(str(R.string.confirm_receipt2), dialogMessage());
		press(R.string.determine);
		until(d::isFinishing);
		assertEquals(str(R.string.the_success), toast());

		a.findViewById(R.id.the_tobe_shipped_lay).performClick(); // complete
		// After receipt the complete tab, currentStatus "3", holds two orders, and the cancelled
		// tab, "0", holds one.
		until(() -> "3".equals(a.currentStatus) && a.orders != null && a.orders.size() == 2);
		a.findViewById(R.id.the_already_shipped_lay).performClick(); // other: cancelled
		until(() -> "0".equals(a.currentStatus) && a.orders != null && a.orders.size() == 1);
		assertEquals(str(R.string.the_canc), text(row(a.orderList, 0), R.id.order_status));
	}
}
