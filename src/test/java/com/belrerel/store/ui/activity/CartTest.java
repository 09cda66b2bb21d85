/*
 * Walks one user's cart through the home activity: opening the cart tab, choosing rows and the
 * shop, changing counts, deleting, selecting all and checking out into MyCheckOrderActivity. The
 * helpers share the fields page and rows, which must be set in order: page comes from the last
 * fragment after the tab click, and rows from the last cart view HomeFragment keeps in a static
 * list. Amounts are polled with totalIs rather than asserted at once, because they change only
 * after the screen has recalculated.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.OrderScreens.text;
import static com.belrerel.store.ui.activity.OrderScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.category.HomeFragment;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedEachTest;

/**
 * The cart tab of the home screen (its column mid 40): rows of the user's cart, choose a row or a
 * shop, +/-, delete, the totals Order/checkOrder gives, select all, check out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest extends ServedEachTest {

	/**
	 * Root view of the cart fragment; set once the tab is shown.
	 */
	private View page;
	/**
	 * Cart ListView inside the newest view HomeFragment keeps; it is assigned inside the wait
	 * condition.
	 */
	private ListView rows;

	private String shown(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/**
	 * Asks the adapter for a fresh view with no convert view, so each call binds the row anew with
	 * its current count and listeners.
	 */
	private View row(int i) {
		return rows.getAdapter().getView(i, null, rows);
	}

	private void tap(int i, int id) {
		row(i).findViewById(id).performClick();
	}

	/**
	 * Polls until the shown total, prefixed with a dollar sign, matches; for example,
	 * totalIs("141.50") waits for "$141.50".
	 */
	private void totalIs(String sum) {
		Looping.until("the total " + sum, () -> ("$" + sum).equals(shown(R.id.total_sum_check)));
	}

	@Test
	public void theCartIsChosenCountedDeletedAndCheckedOut() {
		AppSession.login("13800000002", "888888"); // T-shirt S x2 and snacks x3 chosen, tea x1 not
		// as the splash (WelcomeJumpRunnable) starts it
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				OrderScreens.intent(HomeActivity.class, "from", "", "type", "", "link", "")).setup().get();
		Looping.until("the home tabs", () -> !home.items.isEmpty());
		// Dismisses the opening ad before switching tabs.
		home.findViewById(R.id.btn_skip_ad).performClick();
		((ViewGroup) home.findViewById(R.id.bottom_lay)).getChildAt(5).performClick();
		// Runs pending main-looper work so the cart fragment is in the manager and has a view.
		shadowOf(Looper.getMainLooper()).idle();
		List<Fragment> pages = home.getSupportFragmentManager().getFragments();
		page = pages.get(pages.size() - 1).getView();
		Looping.until("the cart rows", () -> !HomeFragment.shoppingCartViews.isEmpty()
				&& (rows = HomeFragment.shoppingCartViews.get(HomeFragment.shoppingCartViews.size() - 1).findViewById(R.id.listview)).getAdapter() != null);
		ListAdapter cart = rows.getAdapter();
		assertEquals(3, cart.getCount());
		assertEquals("Cotton T-shirt", ((TextView) row(0).findViewById(R.id.goods_content)).getText().toString());
		assertEquals("2", ((TextView) row(0).findViewById(R.id.num_int)).getText().toString());
		totalIs("141.50"); // 2 x 49 + 3 x 14.50, free delivery from 99
		assertEquals("(5)", shown(R.id.shopcar_buy_num));
		assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_layout).getVisibility());

		tap(1, R.id.choose); // the tea too
		// Adding the tea at 35.00 raises 141.50 to 176.50, and the item count from 5 to 6.
		totalIs("176.50");
		assertEquals("(6)", shown(R.id.shopcar_buy_num));
		tap(0, R.id.add_num); // 3 T-shirts: 147, 10 off from 100
		totalIs("215.50");
		// Before the discount, 147 + 43.50 + 35 = 225.50; the 10.00 reduction gives 215.50.
		assertEquals("$225.50", shown(R.id.the_total_amount_of));
		assertEquals("$10.00", shown(R.id.immediately_minus));
		tap(1, R.id.reduce_num); // not below 1
		assertEquals("1", ((TextView) row(1).findViewById(R.id.num_int)).getText().toString());
		OrderScreens.shot(home, "cart");

		tap(2, R.id.delete_btn);
		Looping.until("the cart without the snacks", () -> rows.getAdapter().getCount() == 2);
		// Without the snacks, 147 + 35 = 182.00, less 10 = 172.00.
		totalIs("172.00");

		tap(0, R.id.shop_choose); // the shop's rows, all chosen: none chosen now (shown for user groups 1 and 4)
		Looping.until("nothing chosen", () -> "(0)".equals(shown(R.id.shopcar_buy_num)));
		page.findViewById(R.id.shopcar_buy).performClick();
		// Checking out with nothing chosen only shows a toast.
		assertEquals(text(R.string.hasnot_been), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.shopcar_select_all).performClick();
		totalIs("172.00");
		// Select all chooses both rows again: 3 T-shirts and 1 tea make 4.
		assertEquals("(4)", shown(R.id.shopcar_buy_num));
		page.findViewById(R.id.shopcar_buy).performClick();
		Intent checkout = shadowOf(home).getNextStartedActivity();
		assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
		assertEquals("2", checkout.getStringExtra("from"));
		assertEquals("", checkout.getStringExtra("gid"));

		// The order screen is built from the exact intent the cart started.
		MyCheckOrderActivity order = Robolectric.buildActivity(MyCheckOrderActivity.class, checkout).setup().get();
		Looping.until("the priced order", () -> order.adapter != null);
		assertEquals(2, order.adapter.getCount());
		assertEquals("$172.00", order.totalSumText.getText().toString());
		// the tea, drawn in the reused row of the discounted T-shirt, shows no struck price
		View shirt = order.adapter.getView(0, null, order.listView);
		// The T-shirt shows a struck original price of 59.00 against the 49 charged.
		assertEquals("$59.00", ((TextView) shirt.findViewById(R.id.dpirce)).getText().toString());
		View tea = order.adapter.getView(1, shirt, order.listView);
		assertEquals("Green tea 250g", ((TextView) tea.findViewById(R.id.goods_content)).getText().toString());
		assertEquals("", ((TextView) tea.findViewById(R.id.dpirce)).getText().toString());
	}
}
