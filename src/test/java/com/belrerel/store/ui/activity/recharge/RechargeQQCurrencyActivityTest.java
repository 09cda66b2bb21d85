/*
 * Two tests drive the QQ coin screen, logged in against the test server. A QQ number is typed and
 * an amount row clicked, and the payment intent is checked for the number, the price, the
 * product's itemId and a "from" of "7". A number needs more than four digits, and the field strips
 * anything that is not a digit. No lookup runs, so the rows act as soon as the number is valid.
 */
package com.belrerel.store.ui.activity.recharge;

import static com.belrerel.store.ui.activity.recharge.RechargeScreens.fromServices;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.next;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shot;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shown;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** QQ coins as the personal centre's "QQ coins" service opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeQQCurrencyActivityTest extends ServedTest {

	@Before
	public void login() {
		ApiUrls.baseUrl = server.url();
		AppSession.login("13800000001", "123456");
	}

	@Test
	public void aQqNumberAndAnAmountGoToPaymentWithTheAmountsProduct() {
		RechargeQQCurrencyActivity a = fromServices(RechargeQQCurrencyActivity.class, "QQ coins");
		assertEquals(text(R.string.qq_currency_recharge), shown(a, R.id.title_name));
		a.mobilePhone.setText("10001234");
		shot(a, "qq");
		// The third row costs 15 and carries product 2203101. The ninth row costs 200 and carries
		// 2203100; each row has its own itemId.
		a.findViewById(R.id.the_text3_lay).performClick();
		Intent pay = next(a, PayWayStyleActivity.class);
		assertEquals("10001234", pay.getStringExtra("usernumber"));
		assertEquals("15", pay.getStringExtra("money"));
		assertEquals("2203101", pay.getStringExtra("itemId"));
		assertEquals("7", pay.getStringExtra("from"));
		a.findViewById(R.id.the_text9_lay).performClick();
		pay = next(a, PayWayStyleActivity.class);
		assertEquals("200", pay.getStringExtra("money"));
		assertEquals("2203100", pay.getStringExtra("itemId"));
		a.findViewById(R.id.right_text_btn).performClick();
		assertEquals("7", next(a, RechargeRecordListActivity.class).getStringExtra("from"));
	}

	@Test
	public void aQqNumberNeedsMoreThanFourDigitsAndKeepsOnlyDigits() {
		RechargeQQCurrencyActivity a = fromServices(RechargeQQCurrencyActivity.class, "QQ coins");
		// Four digits are too few, so the first row starts nothing.
		a.mobilePhone.setText("1234");
		a.findViewById(R.id.the_text1_lay).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// The letter and the dash are filtered out as they are set, so the field holds "12345".
		// Five digits are enough, and the first row sends product 220614.
		a.mobilePhone.setText("12a34-5");
		assertEquals("12345", a.mobilePhone.getText().toString());
		a.findViewById(R.id.the_text1_lay).performClick();
		Intent pay = next(a, PayWayStyleActivity.class);
		assertEquals("12345", pay.getStringExtra("usernumber"));
		assertEquals("220614", pay.getStringExtra("itemId"));
	}
}
