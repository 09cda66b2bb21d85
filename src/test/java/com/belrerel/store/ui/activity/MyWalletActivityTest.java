/*
 * Starts MyWalletActivity logged in and logged out, with the user cleared and ApiUrls pointed at
 * the server before each test. It reads each screen the wallet starts from the activity's shadow.
 * Logged in, the wallet shows the user's nick, starts nothing by itself, and opens the
 * card-binding and withdrawal screens, while three other entries start nothing. Logged out, it
 * sends the user straight to LoginActivity.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperTieOnCardActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperWithdrawalsActivity;
import com.belrerel.store238.R;
import support.ServedTest;

/** The wallet: the user's name and avatar, and the entries to bind a card and to withdraw. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWalletActivityTest extends ServedTest {

	@Before
	public void loggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	private static String next(MyWalletActivity a) {
		// Each call consumes the next recorded start, so calls must follow the clicks one for one.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theWalletShowsTheUserAndOpensBindingAndWithdrawing() {
		logIn("13800000002", "888888");
		MyWalletActivity a = start(MyWalletActivity.class);
		assertEquals("Test Shopkeeper", ((TextView) a.findViewById(R.id.mycenter_head_account_num)).getText().toString());
		shot(a, "wallet");
		// Nothing has been started before the first click.
		assertNull(shadowOf(a).getNextStartedActivity());
		click(a, R.id.the_immediate_binding);
		assertEquals(ShopkeeperTieOnCardActivity.class.getName(), next(a));
		click(a, R.id.the_withdrawals_lay);
		assertEquals(ShopkeeperWithdrawalsActivity.class.getName(), next(a));
		click(a, R.id.the_small_change_lay);
		click(a, R.id.the_goto_recharge_lay);
		click(a, R.id.the_detailed_lay);
		assertNull(shadowOf(a).getNextStartedActivity()); // these three only animate
	}

	@Test
	public void loggedOutTheWalletSendsToTheLoginScreen() {
		MyWalletActivity a = start(MyWalletActivity.class);
		assertEquals(LoginActivity.class.getName(), next(a));
	}
}
