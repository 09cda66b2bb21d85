/*
 * Drives the wallet's withdrawal entry against the server from ServedTest. A keeper login sees
 * four commissions, withdraws the first to a bound card and then finds it at the top of the
 * withdrawal records. A buyer login, with no bound card, is sent on to add one instead. The
 * @Before step clears the signed-in user and points the API base address at the inherited server,
 * so each test's own login call decides who is signed in. Both tests reach the commissions screen
 * through withdrawals(), which opens the wallet and follows the click on its withdrawals row.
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
import com.belrerel.store.ui.activity.MyWalletActivity;
import com.belrerel.store238.R;
import support.ServedTest;

/** Withdrawing a commission to the first bound card, and the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithdrawalsTest extends ServedTest {

	@Before
	public void loggedOut() {
		// Cleared so that no user from an earlier test carries over into the next one.
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	/** The commissions as the wallet's "withdraw" entry opens them. */
	private static ShopkeeperWithdrawalsActivity withdrawals() {
		MyWalletActivity wallet = start(MyWalletActivity.class, intent(MyWalletActivity.class));
		wallet.findViewById(R.id.the_withdrawals_lay).performClick();
		ShopkeeperWithdrawalsActivity a = next(wallet, ShopkeeperWithdrawalsActivity.class);
		// The wait is on withdrawAdapter rather than on the screen itself, so callers can read
		// dataList and the list rows straight after this returns.
		until(() -> a.withdrawAdapter != null);
		return a;
	}

	@Test
	public void aCommissionIsWithdrawnToTheFirstCardAndShowsInTheRecords() {
		login(KEEPER);
		ShopkeeperWithdrawalsActivity a = withdrawals();
		// The keeper account is given four commissions by the server.
		assertEquals(4, a.dataList.size());
		View first = row(a.listView, 0);
		assertEquals(str(R.string.currency_symbol) + "12.50", text(first, R.id.the_money));
		assertEquals(str(R.string.withdrawals), text(first, R.id.the_withdrawals));
		assertEquals(str(R.string.the_audit), text(row(a.listView, 1), R.id.the_withdrawals));
		// Row 2 is a commission already paid out: its withdraw button is gone and its image shows
		// in its place.
		View paid = row(a.listView, 2);
		assertEquals(View.GONE, paid.findViewById(R.id.the_withdrawals).getVisibility());
		assertEquals(View.VISIBLE, paid.findViewById(R.id.image).getVisibility());
		shot(a, "withdrawals");

		row(a.listView, 1).findViewById(R.id.the_withdrawals).performClick(); // under review: nothing
		first.findViewById(R.id.the_withdrawals).performClick();
		until(() -> dialog() != null && dialog().isShowing());
		assertEquals(str(R.string.the_audit_through), dialogMessage());
		press(R.string.determine);
		toasted(R.string.submit_successfully);
		// Status "2" on the first entry is the state the row then shows as under review, as the
		// next assertion checks.
		until(() -> "2".equals(a.dataList.get(0).get("status")));
		assertEquals(str(R.string.the_audit), text(row(a.listView, 0), R.id.the_withdrawals));

		a.findViewById(R.id.right_text_btn).performClick();
		ShopkeeperWithdrawalsRecordActivity records = next(a, ShopkeeperWithdrawalsRecordActivity.class);
		until(() -> records.adapter != null);
		assertEquals(3, records.records.size());
		View newest = row(records.listView, 0);
		assertEquals("Withdrawal of 12.50 under review", text(newest, R.id.the_message));
		assertEquals(str(R.string.transfer_bankcard) + "ICBC (3445)", text(newest, R.id.the_bankcard));
		assertEquals(View.VISIBLE, row(records.listView, 2).findViewById(R.id.the_year_layout).getVisibility()); // 2023
		shot(records, "withdrawal-records");
	}

	@Test
	public void withoutACardTheWithdrawalLeadsToAddingOne() {
		// The buyer account has no bound card, so the same button brings up the not-bound dialog
		// instead of the submit one.
		login(BUYER);
		ShopkeeperWithdrawalsActivity a = withdrawals();
		row(a.listView, 0).findViewById(R.id.the_withdrawals).performClick();
		until(() -> dialog() != null && dialog().isShowing());
		assertEquals(str(R.string.not_bind_bank_card), dialogMessage());
		press(R.string.determine);
		assertEquals(AddBankCardActivity.class.getName(), nextName(a));
	}
}
