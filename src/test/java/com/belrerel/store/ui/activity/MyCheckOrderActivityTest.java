/*
 * Builds MyCheckOrderActivity with the extras a goods page's buy-now passes, and treats a set
 * adapter as the priced order. Each row is read from a view the adapter builds fresh, and taps are
 * performed on a control in such a view. The tests check the goods, discount, delivery and total
 * lines, repricing after each quantity change, and the hand-off to PayWayActivity on submit. They
 * also check the toasts that stop a submit with no address, more items than in stock, or a zero
 * price.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.OrderScreens.confirm;
import static com.belrerel.store.ui.activity.OrderScreens.intent;
import static com.belrerel.store.ui.activity.OrderScreens.text;
import static com.belrerel.store.ui.activity.OrderScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store238.R;
import support.AppSession;
import support.ServedEachTest;

/** Confirming an order as "buy now" on a goods page opens it: priced by the stand-in, quantity, submit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCheckOrderActivityTest extends ServedEachTest {

	/** The screen as GoodsDetailsActivity's "buy now" starts it, once priced. */
	static MyCheckOrderActivity buyNow(String gid, String pid, String kid) {
		// kid lists promotion ids joined by ';', and k1 is the 30 off from 300 checked below; pid
		// and kid may be passed empty.
		MyCheckOrderActivity a = Robolectric.buildActivity(MyCheckOrderActivity.class,
				intent(MyCheckOrderActivity.class, "from", "1", "gid", gid, "pid", pid, "mid", "", "suid", "10002", "kid", kid)).setup().get();
		Looping.until("the priced order", () -> a.adapter != null);
		return a;
	}

	private static View row(MyCheckOrderActivity a, int i) {
		// Passing null as the convert view keeps a recycled view from being reused, so each read
		// reflects the adapter's current data.
		return a.adapter.getView(i, null, a.listView);
	}

	private static String rowText(MyCheckOrderActivity a, int i, int id) {
		return ((TextView) row(a, i).findViewById(id)).getText().toString();
	}

	private static void tap(MyCheckOrderActivity a, int i, int id) {
		row(a, i).findViewById(id).performClick();
	}

	@Test
	public void buyNowIsPricedWithTheDefaultAddressAndSubmittedToThePayScreen() {
		AppSession.login("13800000001", "123456");
		MyCheckOrderActivity a = buyNow("1", "101", "k1;k2");
		assertEquals("Li Lei", a.nameText.getText().toString());
		assertEquals("1", a.addressId);
		assertEquals("Phone X1", rowText(a, 0, R.id.goods_content));
		assertEquals("Black，64GB", rowText(a, 0, R.id.shop_attributes));
		assertEquals("$1799.00", rowText(a, 0, R.id.price));
		assertEquals("$1999.00", rowText(a, 0, R.id.dpirce));
		assertEquals("x1", rowText(a, 0, R.id.num));
		// 30 off from 300 (promotion k1), free delivery from 99
		assertEquals("$1799.00", a.goodsMoneyText.getText().toString());
		assertEquals("+ $0.00", a.freightText.getText().toString());
		assertEquals(View.VISIBLE, a.immediatelyMinusLayout.getVisibility());
		assertEquals("- $30.00", a.immediatelyMinusMoneyText.getText().toString());
		// Worked: goods 1799 is at least 300, so k1 takes 30 off; it is also at least 99, so
		// delivery is 0. The total is 1799 + 0 − 30 = 1769.
		assertEquals("$1769.00", a.totalSumText.getText().toString());
		OrderScreens.shot(a, "check-order");

		tap(a, 0, R.id.add_num);
		// After one add the order is priced again: 2 × 1799 = 3598, minus 30, gives 3568, with
		// delivery still free.
		Looping.until("the new price", () -> "$3568.00".equals(a.totalSumText.getText().toString()));
		assertEquals("x2", rowText(a, 0, R.id.num));
		tap(a, 0, R.id.reduce_num);
		Looping.until("the old price", () -> "$1769.00".equals(a.totalSumText.getText().toString()));
		// not below 1
		tap(a, 0, R.id.reduce_num);
		// The count is read from num_int, which still shows 1 after the extra reduce.
		assertEquals("1", rowText(a, 0, R.id.num_int));

		a.findViewById(R.id.submit_order).performClick();
		// confirm() answers the dialog that the submit opens before the order is sent.
		confirm();
		Looping.until("the pay screen", a::isFinishing);
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayWayActivity.class.getName(), pay.getComponent().getClassName());
		// The new order's id and the total without the currency sign go to the pay screen as
		// extras.
		assertEquals("15", pay.getStringExtra("oid"));
		assertEquals("1769.00", pay.getStringExtra("sum"));
	}

	@Test
	public void submittingNeedsAnAddressStockAndAPrice() {
		AppSession.login("13800000002", "888888");
		MyCheckOrderActivity noAddress = buyNow("3", "", "");
		assertEquals("$45.00", noAddress.totalSumText.getText().toString()); // 35 and 10 for delivery below 99
		noAddress.findViewById(R.id.submit_order).performClick();
		// The missing address is caught before any dialog, so the toast shows at once and no
		// screen starts.
		assertEquals(text(R.string.address_cant_be_empty), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(noAddress).getNextStartedActivity());

		AppSession.login("13800000001", "123456");
		MyCheckOrderActivity tooMany = buyNow("1", "102", "");
		for (int i = 2; i <= 4; i++) { // the stock of the 128GB phone is 3
			tap(tooMany, 0, R.id.add_num);
			// Taps bring the count to 2, 3 and 4; at i = 4 the total is $9196.00, one item above
			// the stock. Waiting for each total makes sure that count has been priced before the
			// next tap.
			String total = "$" + (2299 * i) + ".00"; // priced again for each count
			Looping.until(total, () -> total.equals(tooMany.totalSumText.getText().toString()));
		}
		tooMany.findViewById(R.id.submit_order).performClick();
		confirm();
		// The stock refusal names the goods followed by the inventory text.
		toast("Phone X1" + text(R.string.inventory));

		MyCheckOrderActivity free = buyNow("4", "", "");
		// Goods 4 goes through the same submit and confirm and is refused with the zero-price
		// toast.
		free.findViewById(R.id.submit_order).performClick();
		confirm();
		toast(text(R.string.price_zero_submitted_invalid2));
		// Neither refused submit finishes its screen.
		assertTrue(!free.isFinishing() && !tooMany.isFinishing());
	}
}
