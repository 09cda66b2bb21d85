/*
 * Robolectric tests drive the data top-up screen, opened the way the personal centre's service
 * opens it, against the test server. In each test a number is typed, the operator lookup's answer
 * is awaited as attribution text, and a package row is clicked. The intent sent to the payment
 * screen is then checked for the number, price, package size and a "from" of "5". login() runs
 * before every test and points the API at the server first; the logged-out test clears the user
 * afterwards.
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
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedTest;

/** Mobile data as the personal centre's "Data top-up" service opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeFlowActivityTest extends ServedTest {

	@Before
	public void login() {
		// The base URL has to point at the test server before logging in, so that the login
		// request and every later lookup reach that server.
		ApiUrls.baseUrl = server.url();
		AppSession.login("13800000001", "123456");
	}

	private static RechargeFlowActivity open() {
		RechargeFlowActivity a = fromServices(RechargeFlowActivity.class, "Data top-up");
		// Checking the title makes every test start from a screen that is known to be the data
		// top-up screen.
		assertEquals(text(R.string.flow_recharge), shown(a, R.id.title_name));
		return a;
	}

	/** Waits until the lookup's answer shows. */
	private static void shows(RechargeFlowActivity a, String attribution) {
		// Both visibility and the exact text are compared. When the number is changed, a wait on
		// visibility alone would pass at once on the answer already shown for the previous number.
		AppSession.until(() -> a.attributionView.getVisibility() == View.VISIBLE && a.attributionView.getText().toString().equals(attribution));
	}

	@Test
	public void theOperatorPricesTheFirstPackageAndAPackageGoesToPayment() {
		RechargeFlowActivity a = open();
		// The server answers this number with an operator whose first package is priced at 4 yuan,
		// so the row shows yuan4 and the intent carries "4" for 30M.
		a.phoneInput.setText("13000001111");
		shows(a, "广东省深圳市联通");
		assertEquals(text(R.string.yuan4), shown(a, R.id.text1_yuan));
		shot(a, "flow");
		a.findViewById(R.id.the_text1_lay).performClick();
		Intent pay = next(a, PayWayStyleActivity.class);
		assertEquals("13000001111", pay.getStringExtra("usernumber"));
		assertEquals("4", pay.getStringExtra("money"));
		assertEquals("30M", pay.getStringExtra("much"));
		assertEquals("5", pay.getStringExtra("from"));

		// A second number from another operator reprices the same rows: the first package becomes
		// 5 yuan and the third becomes 20 yuan for 300M.
		a.phoneInput.setText("13900021111");
		shows(a, "浙江省杭州市移动");
		assertEquals(text(R.string.yuan5), shown(a, R.id.text1_yuan));
		a.findViewById(R.id.the_text1_lay).performClick();
		assertEquals("5", next(a, PayWayStyleActivity.class).getStringExtra("money"));
		a.findViewById(R.id.the_text3_lay).performClick();
		pay = next(a, PayWayStyleActivity.class);
		assertEquals("20", pay.getStringExtra("money"));
		assertEquals("300M", pay.getStringExtra("much"));
	}

	@Test
	public void loggedOutOnlyAChosenPackageAsksToLogIn() {
		// The user is cleared after @Before has logged in, so the screen opens logged out.
		AppState.user = null;
		RechargeFlowActivity a = open();
		a.phoneInput.setText("139");
		a.phoneInput.setText("13900021111");
		shows(a, "浙江省杭州市移动");
		// A layout pass, as happens when the keyboard closes, must not start any screen while
		// logged out. Only a click on a package leads to login.
		a.listLayout.getViewTreeObserver().dispatchOnGlobalLayout();
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.the_text2_lay).performClick();
		next(a, LoginActivity.class);
		// Exactly one screen, the login screen, is started by the click.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void packagesStayLockedForAPartialOrUnknownNumber() {
		RechargeFlowActivity a = open();
		// Seven digits make an incomplete number. After the layout pass the attribution asks for
		// the full number, and the first package starts nothing.
		a.phoneInput.setText("1390002");
		a.listLayout.getViewTreeObserver().dispatchOnGlobalLayout(); // the keyboard closes
		assertEquals(text(R.string.please_fill_phone3), shown(a, R.id.the_attribution));
		a.findViewById(R.id.the_text1_lay).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// A complete number with no known operator gets the try-again text, and the packages stay
		// locked.
		a.phoneInput.setText("11100021111");
		shows(a, text(R.string.try_again_later));
		a.findViewById(R.id.the_text1_lay).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
