/*
 * Drives the franchise hub and the four screens its menu opens. Each test runs against a local
 * ShopServer started fresh, with a store owner logged in during setup. Each test starts an
 * activity through Screens.start and then polls with until, which idles the main looper, so the
 * background request has filled the views or adapter before anything is asserted. Clicks are
 * checked through the Intent the activity started last, using opened. shot saves a rendering of
 * the screen. A new server per test keeps data changed by one test, such as a deleted employee or
 * reseeded goods, out of the next.
 */
package com.belrerel.store.ui.activity.distribution;

import static com.belrerel.store.ui.activity.distribution.DistributionManagementActivityTest.pull;
import static com.belrerel.store.ui.activity.distribution.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.ui.activity.MyOrderActivity;
import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.AppSession;

/** The franchise hub (Upgrade/getFendianInfo) and its menu: orders, ranking, revenue, branch products, staff. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FranchiseManagementActivityTest {

	/**
	 * The server is started before each test and stopped after it, and tests reseed it through
	 * seed to change what later requests return.
	 */
	private ShopServer server;

	@After
	public void stopServer() {
		// Stops this test's server so that the next test can start its own without sharing state.
		server.stop();
	}

	@Before
	public void franchisee() {
		server = ShopServer.start(); // the staff test deletes one
		// Points the app's API client at this run's server, and this must happen before any
		// activity starts because their requests use baseUrl.
		ApiUrls.baseUrl = server.url();
		// Logs in with the store-owning account, and the no-store test logs in again over it with
		// another account.
		AppSession.login("13800000002", "888888");
	}

	@Test
	public void theHubShowsTheStoreAndItsMenuOpensOrdersAndTheStoreScreens() {
		FranchiseManagementActivity a = start(FranchiseManagementActivity.class);
		// The name field is filled only once the hub's request answers, so a non-empty name shows
		// that the load has finished.
		until(() -> shown(a, R.id.the_name).length() > 0);
		assertEquals(text(R.string.management_store_franchise), shown(a, R.id.title_name));
		assertEquals("Store: Futian Branch", shown(a, R.id.the_name));
		assertEquals("Address: 1 Fuhua Road, Futian", shown(a, R.id.the_address));
		shot(a, "franchise-hub");
		// Each order tile is paired by index with the status extra it must send, so this array and
		// statuses must keep the same length and order.
		int[] orders = { R.id.the_all_orders_lay, R.id.the_pending_payment_lay, R.id.the_tobe_shipped_lay, R.id.the_already_shipped_lay, R.id.the_return_goods_lay };
		String[] statuses = { "100", "101", "102", "103", "200" };
		for (int i = 0; i < orders.length; i++) {
			// opened takes the next started Intent off the queue, so each click is checked before
			// the next tile is clicked and is never matched against an older Intent.
			a.findViewById(orders[i]).performClick();
			Intent list = opened(a, MyOrderActivity.class);
			assertEquals(statuses[i], list.getStringExtra("status"));
			// Every order tile sends from=FM, whatever its status.
			assertEquals("FM", list.getStringExtra("from"));
		}
		// Each entry row is paired by index with the screen class it must open, so both arrays
		// must keep the same length and order.
		int[] entries = { R.id.distribution_ranking_lay, R.id.revenue_management_lay, R.id.product_list_lay, R.id.staff_management_lay };
		Class<?>[] screens = { DistributionRankingActivity.class, RevenueManagementActivity.class, ProductListBranchActivity.class, StaffManagementActivity.class };
		for (int i = 0; i < entries.length; i++) {
			a.findViewById(entries[i]).performClick();
			opened(a, screens[i]);
		}
	}

	@Test
	public void aUserWithoutAStoreGetsTheFailureToast() {
		// Replaces the setup's login with an account that has no store, before the hub starts.
		AppSession.login("13800000001", "123456");
		FranchiseManagementActivity a = start(FranchiseManagementActivity.class);
		// The failed store lookup shows up only as a toast, so the test waits on that toast's text
		// and then checks that the name field stayed empty.
		until(() -> text(R.string.failure).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals("", shown(a, R.id.the_name));
	}

	@Test
	public void rankingRevenueAndTheBranchProducts() {
		DistributionRankingActivity ranking = start(DistributionRankingActivity.class);
		// The adapter is created when the ranking reply arrives, so a non-null adapter shows that
		// the load has finished.
		until(() -> ranking.adapter != null);
		assertEquals(text(R.string.distribution_ranking), shown(ranking, R.id.title_name));
		String[] names = { "Wang Wei", "Li Na", "Zhang Min" }; // highest commission first
		for (int i = 0; i < names.length; i++) {
			// Rows are built straight from the adapter without a convertView, which checks row
			// binding without depending on the ListView's layout.
			View row = ranking.adapter.getView(i, null, ranking.listView);
			assertEquals(names[i], shown(row, R.id.name));
			// Ranks are one-based, so row index 0 shows 1 and row index 2 shows 3.
			assertEquals(String.valueOf(i + 1), shown(row, R.id.the_ranking));
		}
		assertEquals("$152.00", shown(ranking.adapter.getView(0, null, ranking.listView), R.id.the_price));
		// pull triggers the refresh gesture, and isLoading going false marks the reload as done.
		// The count staying at 3 shows that the refresh replaced the rows instead of appending to
		// them.
		pull(ranking.refreshView);
		until(() -> !ranking.isLoading);
		assertEquals(3, ranking.adapter.getCount());
		shot(ranking, "franchise-ranking");

		RevenueManagementActivity revenue = start(RevenueManagementActivity.class);
		until(() -> shown(revenue, R.id.price).length() > 0);
		// The total is split across two views, an integer part and a decimal part with its leading
		// dot, so 1280.05 appears as 1280 and .05.
		assertEquals("1280", shown(revenue, R.id.price));
		assertEquals(".05", shown(revenue, R.id.price_decimal_part));
		shot(revenue, "franchise-revenue");

		ProductListBranchActivity products = start(ProductListBranchActivity.class);
		until(() -> products.productAdapter != null);
		assertEquals(text(R.string.product_list), shown(products, R.id.title_name));
		assertEquals(2, products.productAdapter.getCount());
		View lamp = products.productAdapter.getView(1, null, products.productListView);
		assertEquals("Desk lamp", shown(lamp, R.id.goods_content));
		assertEquals("$129.00", shown(lamp, R.id.price));
		lamp.findViewById(R.id.share_btn).performClick();
		// Sharing starts a chooser whose wrapped EXTRA_INTENT carries the share text, and that
		// text must contain the goods path with the fx parameter.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/goods/402?fx=10002"));
		shot(products, "franchise-products");

		// the store's goods are all taken off: a pull to refresh empties the list
		server.seed("branchGoods", "{\"10002\": []}");
		pull(products.refreshView);
		until(() -> !products.loading);
		assertEquals(0, products.productAdapter.getCount());
		// An empty reply must both empty the adapter and make the no-data layout visible.
		assertEquals(View.VISIBLE, products.noDataLayout.getVisibility());
	}

	@Test
	public void staffSwipeToDeleteAfterConfirming() {
		StaffManagementActivity a = start(StaffManagementActivity.class);
		until(() -> a.staffAdapter != null);
		assertEquals(text(R.string.staff_management), shown(a, R.id.title_name));
		assertEquals(3, a.staffAdapter.getCount());
		// Waits for the first row's image to hold a bitmap, so the screenshot shows loaded
		// pictures and not placeholders.
		until(() -> ((ImageView) a.staffListView.getChildAt(0).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		shot(a, "franchise-staff");

		// the delete button behind the second row (Li Na): cancel keeps her, OK deletes her
		ViewGroup row = (ViewGroup) a.staffListView.getChildAt(1); // the row, then its menu
		// The row holds its menu at child 1, and the delete button is that menu's first child.
		View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		delete.performClick();
		assertEquals(text(R.string.delete_the_employee), shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
		dialogButton(R.id.positiveButton); // labelled cancel
		delete.performClick();
		dialogButton(R.id.negativeButton); // labelled OK
		// Completion is seen through AppState.rankingList dropping from three entries to two. The
		// staff adapter then shows the former third row at index 1.
		until(() -> AppState.rankingList.size() == 2);
		assertEquals(text(R.string.the_success), toast());
		assertEquals("Zhang Min", shown(a.staffAdapter.getView(1, null, a.staffListView), R.id.name));

		// Starting the ranking afterwards checks that the deletion reached the server and not just
		// the local list.
		DistributionRankingActivity ranking = start(DistributionRankingActivity.class); // she has left the store
		until(() -> ranking.adapter != null);
		assertEquals(2, ranking.adapter.getCount());
	}
}
