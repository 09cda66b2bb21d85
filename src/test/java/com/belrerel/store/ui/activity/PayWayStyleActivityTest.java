/*
 * Opens PayWayStyleActivity the way the top-up screens do, with a "from" code, the number and
 * either a fixed amount ("money", "much") or a utility item whose amount is typed, and pays with
 * Alipay. Every test begins logged in. The tests check which rows are shown, the amount check done
 * before any request, the failed payment that closes the screen, and the server refusals that keep
 * it open.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.OrderScreens.intent;
import static com.belrerel.store.ui.activity.OrderScreens.start;
import static com.belrerel.store.ui.activity.OrderScreens.text;
import static com.belrerel.store.ui.activity.OrderScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store238.R;
import support.AppSession;
import support.ServedEachTest;

/** The e-life payment as the top-up screens open it (from 4 phone, 5 data, 1 utilities, 7 QQ coins): Alipay only. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayWayStyleActivityTest extends ServedEachTest {

	@Before
	public void startServer() {
		// Logged in before each test, so a payment goes to the server instead of the login screen.
		AppSession.login("13800000001", "123456");
	}

	@Test
	public void aPhoneTopUpIsOrderedAndAlipayAnswersUnpaid() {
		PayWayStyleActivity a = start(PayWayStyleActivity.class,
				intent(PayWayStyleActivity.class, "usernumber", "13912345678", "money", "50", "much", "50", "from", "4"));
		assertEquals(text(R.string.order_amount), ((TextView) a.findViewById(R.id.order_amount_title)).getText().toString());
		// "money" 50 is shown as "50" plus ".00"; a fixed amount hides the typed-amount field.
		assertEquals("50.00", ((TextView) a.findViewById(R.id.price)).getText() + "" + ((TextView) a.findViewById(R.id.price_decimal_part)).getText());
		assertEquals(View.GONE, a.findViewById(R.id.amount_money).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.wechat_payment_lay).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.small_change_lay).getVisibility());
		OrderScreens.shot(a, "pay-elife");
		a.findViewById(R.id.alipay_payment_lay).performClick();
		toast(text(R.string.payment_failure));
		Looping.until("the screen to close", a::isFinishing);
	}

	@Test
	public void theTypedUtilityAmountMustBeAboveZero() {
		PayWayStyleActivity a = start(PayWayStyleActivity.class, intent(PayWayStyleActivity.class,
				"usernumber", "0755123456", "family", "Li Lei", "itemId", "W01", "itemName", "Shenzhen Water", "from", "1"));
		EditText amount = a.findViewById(R.id.amount_money);
		assertEquals(View.VISIBLE, amount.getVisibility());
		assertEquals(text(R.string.the_payment_money), ((TextView) a.findViewById(R.id.order_amount_title)).getText().toString());
		// "", "0" and "." are each refused at once with the same toast, before any request, so the
		// latest toast is read without waiting.
		for (String typed : new String[] { "", "0", "." }) {
			amount.setText(typed);
			a.findViewById(R.id.alipay_payment_lay).performClick();
			assertEquals(text(R.string.price_zero_submitted_invalid), ShadowToast.getTextOfLatestToast());
		}
		amount.setText("88.5");
		a.findViewById(R.id.alipay_payment_lay).performClick();
		// A typed 88.5 passes the check and reaches the payment, which fails.
		toast(text(R.string.payment_failure));
	}

	@Test
	public void anOrderTheShopRefusesAsksToCallCustomerService() {
		// The server refuses the order for this number; a phone top-up and a data top-up give
		// different toasts and neither screen closes.
		PayWayStyleActivity phone = start(PayWayStyleActivity.class,
				intent(PayWayStyleActivity.class, "usernumber", "1391234", "money", "30", "much", "30", "from", "4"));
		phone.findViewById(R.id.alipay_payment_lay).performClick();
		toast(text(R.string.please_customer_service));
		PayWayStyleActivity data = start(PayWayStyleActivity.class,
				intent(PayWayStyleActivity.class, "usernumber", "1391234", "money", "5", "much", "300M", "from", "5"));
		data.findViewById(R.id.alipay_payment_lay).performClick();
		toast(text(R.string.please_customer_service2));
		assertFalse(phone.isFinishing() || data.isFinishing());
	}
}
