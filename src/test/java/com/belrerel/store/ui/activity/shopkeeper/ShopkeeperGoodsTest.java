/*
 * Exercises goods management for the logged-in user's shops: the first page and the next, taking
 * an item off the shelf, the off-shelf tab, switching shops, and the goods detail form. goods()
 * starts the list with title and empty strUrl extras and waits until it has rows. The tests then
 * read the activity's fields such as dataList, adapter and platform directly and tap row views
 * built by Shop.row. Server-backed changes are awaited with until or toasted, while form checks
 * are read from the latest toast right after the tap.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import static com.belrerel.store.ui.activity.shopkeeper.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store238.R;
import support.ServedTest;

/** The goods of the user's shops, on and off the shelf, and editing one goods item. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopkeeperGoodsTest extends ServedTest {

	/**
	 * Clears the user and sends every request to this test's server, as in the other shopkeeper
	 * tests.
	 */
	@Before
	public void loggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	/** Goods management as the personal centre's store-management item opens it, its first shop's list loaded. */
	private static ShopkeeperGoodsListActivity goods() {
		ShopkeeperGoodsListActivity a = start(ShopkeeperGoodsListActivity.class,
				intent(ShopkeeperGoodsListActivity.class).putExtra("title", "Goods").putExtra("strUrl", ""));
		// Waits for rows, not just an adapter, so row(list, 0) has something to build.
		until(() -> a.adapter != null && a.adapter.getCount() > 0);
		return a;
	}

	@Test
	public void theShopsGoodsPageAndGoOffTheShelfAndTheShopCanBeSwitched() {
		login(KEEPER);
		ShopkeeperGoodsListActivity a = goods();
		assertEquals("CornerShop", text(a, R.id.spinner_text));
		ListView list = a.listView;
		assertEquals(10, a.dataList.size());
		View first = row(list, 0);
		assertEquals("Green tea 500 g", text(first, R.id.goods_content));
		assertEquals("8", text(first, R.id.price)); // the discount price wins
		assertEquals(str(R.string.the_stock) + "20", text(first, R.id.the_stock));
		assertEquals(str(R.string.off_the_shelf), text(first, R.id.the_shelf));
		shot(a, "goods");

		// the next page when the list comes to rest on its end, then the end
		list.setSelection(list.getCount() - 1);
		// Selecting the last row and laying the list out 4000 px high brings its end into view, so
		// the idle scroll event from a fresh GoodsScrollListener asks for the next page; the wait
		// ends once the 11th item is in and isLoading is cleared.
		list.layout(0, 0, 320, 4000);
		new GoodsScrollListener(a).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		until(() -> a.dataList.size() == 11 && !a.isLoading);
		// Asks again with the list's own mid, platform and status; hasMore turning false while the
		// count stays 11 shows the server had nothing further.
		a.loadOrders(a.mid, a.platform, a.status, 11, null, false, true);
		until(() -> !a.hasMore);
		assertEquals(11, a.dataList.size());

		row(list, 1).findViewById(R.id.the_shelf).performClick();
		until(() -> dialog() != null && dialog().isShowing());
		assertEquals(str(R.string.confirm_off_the_shelf), dialogMessage());
		// Confirming the dialog removes the item from the list, taking the count from 11 back to
		// 10.
		press(R.string.determine);
		toasted(R.string.the_success);
		assertEquals(10, a.dataList.size());
		assertEquals("Desk lamp", a.dataList.get(4).get("name"));

		a.findViewById(R.id.the_pending_payment_lay).performClick(); // the off-shelf tab
		until(() -> a.adapter != null && a.adapter.getCount() == 3);
		assertEquals("Rice cooker", a.dataList.get(0).get("name"));
		assertEquals(str(R.string.the_shelves), text(row(list, 0), R.id.the_shelf));

		// The shop name opens a popup listing the user's two shops; tapping the second one's
		// layout sets platform to "3" and reloads its goods, two of them.
		a.findViewById(R.id.spinner_text).performClick();
		ListView shops = a.platformPopup.getContentView().findViewById(R.id.listview);
		assertEquals(2, shops.getAdapter().getCount());
		shops.getAdapter().getView(1, null, shops).findViewById(R.id.layout).performClick();
		until(() -> "3".equals(a.platform) && a.adapter != null && a.adapter.getCount() == 2);
		assertEquals("SunriseChain", text(a, R.id.spinner_text));
		assertEquals("Chain coffee", a.dataList.get(0).get("name"));
	}

	@Test
	public void aUserWithoutAShopSeesTheEmptyView() {
		login(BUYER);
		ShopkeeperGoodsListActivity a = start(ShopkeeperGoodsListActivity.class, intent(ShopkeeperGoodsListActivity.class));
		// Nothing is loaded for a user without a shop, so there is no field to wait on; settle
		// just lets the requests in flight answer.
		settle();
		assertEquals(View.VISIBLE, a.noDataLayout.getVisibility());
		assertEquals(View.GONE, a.spinnerLayout.getVisibility());
	}

	@Test
	public void aGoodsItemIsCheckedAndSaved() {
		login(KEEPER);
		ShopkeeperGoodsListActivity list = goods();
		list.findViewById(R.id.the_pending_payment_lay).performClick(); // off the shelf
		until(() -> list.adapter != null && list.adapter.getCount() >= 2);
		int calendar = 0;
		// Finds the item by name, since its position in the off-shelf list is not fixed.
		while (!"Old calendar".equals(list.dataList.get(calendar).get("name"))) {
			calendar++;
		}
		row(list.listView, calendar).findViewById(R.id.earlystart_column_item_lay2).performClick();
		ShopkeeperGoodsDetailActivity a = next(list, ShopkeeperGoodsDetailActivity.class);
		until(() -> a.goodsInfo != null);
		assertEquals("Old calendar", text(a, R.id.input_name));
		assertEquals("5.00", text(a, R.id.input_price));
		assertTrue(a.radio1.isChecked()); // off the shelf: "0" on a shop
		shot(a, "goods-detail");

		// The form checks the name before the stock, so each empty field gets its own toast in
		// turn.
		type(a, R.id.input_name, "");
		a.findViewById(R.id.the_submit).performClick();
		assertEquals(str(R.string.name_cannot_empty), toast());
		type(a, R.id.input_name, "Wall calendar");
		type(a, R.id.input_stock, "");
		a.findViewById(R.id.the_submit).performClick();
		assertEquals(str(R.string.stock_cannot_empty), toast());

		// A valid form asks for confirmation first; only after the button is pressed does the save
		// go out, then the screen finishes with a success toast.
		type(a, R.id.input_price, "3.5");
		type(a, R.id.input_stock, "7");
		a.findViewById(R.id.the_submit).performClick();
		assertEquals(str(R.string.confirm_modification), dialogMessage());
		press(R.string.determine);
		until(a::isFinishing);
		assertEquals(str(R.string.the_success), toast());

		// Starting the detail again with gid "320" and platform "1" reloads the saved item from
		// the server, which shows the typed price "3.5" as "3.50".
		ShopkeeperGoodsDetailActivity again = start(ShopkeeperGoodsDetailActivity.class,
				intent(ShopkeeperGoodsDetailActivity.class).putExtra("gid", "320").putExtra("platform", "1"));
		until(() -> again.goodsInfo != null);
		assertEquals("Wall calendar", text(again, R.id.input_name));
		assertEquals("3.50", text(again, R.id.input_price));
		assertEquals("7", text(again, R.id.input_stock));
		assertTrue(again.radio1.isChecked());
	}
}
