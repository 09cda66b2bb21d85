/*
 * Robolectric tests for the columns of HomeActivity's pages, the title bars, a shop's home and the
 * personal centre, all driven by seeded server data. A test taps a bottom tab with `tab`, which
 * returns the visible HomeFragment's column list. `column` scrolls a position into view and
 * returns its row. A tap on a view inside it is then checked with `opened`, which consumes the
 * next started Intent and asserts its target class and that the manifest resolves it. Logged-out
 * taps are expected to lead to LoginActivity, and `AppSession.login` switches the same home to a
 * logged-in user.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.category.HomeFragment;
import app.navigation.NavigationHelper;
import app.shop.AppState;
import com.belrerel.store.sdk.ksyunplayer.KSYunMediaPlayer;
import com.belrerel.store.ui.activity.distribution.FranchiseManagementActivity;
import com.belrerel.store.ui.activity.goods.CommentWaitListActivity;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store.ui.activity.recharge.RechargeMobilePhoneActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperFunctionActivity;
import com.belrerel.store.ui.activity.shopkeeper.ShopkeeperMyOrderActivity;
import com.belrerel.store.ui.activity.videoplayer.VideoDetailActivity;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedEachTest;

/** The home page's columns (HomeColumnAdapter by mid), the title bar and the personal centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeColumnsTest extends ServedEachTest {

	@Before
	public void reset() {
		// Both ad feeds are seeded as empty objects before each test. HomeFragment's view lists
		// are static and are cleared, so views of an earlier test's activity do not remain in
		// them.
		server.seed("advert", "{}");
		server.seed("popupAdvert", "{}");
		AppState.user = null;
		HomeFragment.personalCenterViews.clear();
		HomeFragment.personalCenterListViews.clear();
		HomeFragment.orderRelatedViews.clear();
	}

	private static HomeActivity startHome() {
		Intent intent = WelcomeActivityTest.nextStarted(WelcomeActivityTest.launch(null));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// Unlike HomeActivityTest's helper, this waits only for tabs, so a failed load would not
		// end the wait.
		Looping.until("the home tabs", () -> !home.items.isEmpty());
		return home;
	}

	/** The column list of the tab at i of the bottom bar, after a tap on it. */
	private static ListView tab(HomeActivity home, int i) {
		((ViewGroup) home.findViewById(R.id.bottom_lay)).getChildAt(i).performClick();
		idle();
		HomeFragment page = null;
		// The last visible fragment wins; the cast fails if it is not a HomeFragment, and `page`
		// stays null if no fragment is visible.
		for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				page = (HomeFragment) f;
			}
		}
		return page.getView().findViewById(R.id.home_listview);
	}

	/** The column at position, scrolled into view. */
	private static View column(ListView list, int position) {
		// `setSelection` scrolls the position into view, but `getChildAt` counts only rows on
		// screen, so the first visible position is subtracted: for position 5 with row 5 first on
		// screen, child 0 is returned.
		list.setSelection(position);
		idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View column, int id, int child) {
		ViewGroup group = column.findViewById(id);
		group.getChildAt(child).performClick();
	}

	/** The screen a tap started: its class, declared in the manifest. */
	private static Intent opened(Activity activity, Class<?> target) {
		// `getNextStartedActivity` removes the Intent it returns, so each call checks a different
		// start, and a tap that started nothing yields null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(target.getName(), intent.getComponent().getClassName());
		// A non-null resolution shows the target activity is declared in the manifest.
		assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
		return intent;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The pager's page whose picture comes from name (ImageLoader tags each view with its URL). */
	private static View page(View column, int pagerId, String name) {
		ViewPager pager = column.findViewById(pagerId);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Matching on part of the tag lets `name` be a fragment of the picture's URL;
			// `String.valueOf` turns a null tag into "null" instead of throwing.
			if (String.valueOf(pager.getChildAt(i).getTag()).contains(name)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + name);
	}

	@Test
	public void homeColumnsShowByMidAndEachTapOpensItsTarget() {
		HomeActivity home = startHome();
		ListView list = tab(home, 0);
		// The seeded home tab has 15 columns, one row each, addressed below by position 0 to 14.
		assertEquals(15, list.getAdapter().getCount());
		Looping.settle();
		Looping.shot(home, "homecols-home-columns-1");

		// 18: the head banner (3 pictures, dots), the shop and its map; it scrolls by itself
		View head = column(list, 0);
		assertEquals("Store Futian", text(head, R.id.store_name));
		// One indicator view per banner picture, three in all.
		assertEquals(3, ((ViewGroup) head.findViewById(R.id.viewGroup_imag)).getChildCount());
		page(head, R.id.viewpager_imag, "banner-phone").performClick();
		assertEquals("1", opened(home, GoodsDetailsActivity.class).getStringExtra("gid"));
		head.findViewById(R.id.place_order_btn).performClick();
		Intent map = opened(home, BaiduMapsActivity.class);
		assertEquals("2", map.getStringExtra("from"));
		assertEquals("501", map.getStringExtra("uid"));
		ViewPager banner = head.findViewById(R.id.viewpager_imag);
		// The banner moves to page 1 with no tap.
		Looping.until("the banner to move on", () -> banner.getCurrentItem() == 1);

		// 51: the focus icons open NavigationHelper.openByType targets (2 = a category, 3 = goods)
		View focus = column(list, 1);
		assertEquals("Phones", text(((ViewGroup) focus.findViewById(R.id.mygrid)).getChildAt(0), R.id.title));
		tap(focus, R.id.mygrid, 0);
		assertEquals("1", opened(home, ClassifyGoodsListActivity.class).getStringExtra("cid"));

		// 19: a picture carousel
		page(column(list, 2), R.id.pictures_column_page, "picture-tea").performClick();
		assertEquals("3", opened(home, GoodsDetailsActivity.class).getStringExtra("gid"));

		// 5: goods, three a row, discount price first, the first promotion
		View recommended = column(list, 3);
		View cell = ((ViewGroup) recommended.findViewById(R.id.mygrid)).getChildAt(0);
		assertEquals("Take a look", text(recommended, R.id.column_title));
		assertEquals("Phone X1", text(cell, R.id.goods_content));
		assertEquals("$1799.00", text(cell, R.id.price));
		assertEquals("Discount", text(cell, R.id.sales_promotion_textview));
		tap(recommended, R.id.mygrid, 1);
		assertEquals("2", opened(home, GoodsDetailsActivity.class).getStringExtra("gid"));

		// 6 and 7: categories open the common goods list, from "1" and "2"
		tap(column(list, 4), R.id.mylinegrid, 0);
		Intent today = opened(home, CommonGoodsListActivity.class);
		assertEquals("1", today.getStringExtra("from"));
		assertEquals("1", today.getStringExtra("cid"));
		assertEquals("Phones", today.getStringExtra("title"));
		tap(column(list, 5), R.id.mylinegrid, 1);
		Intent benefits = opened(home, CommonGoodsListActivity.class);
		assertEquals("2", benefits.getStringExtra("from"));
		assertEquals("4", benefits.getStringExtra("cid"));

		// 8 and 10: goods rows (price split in two) and cells open the goods
		View early = column(list, 6);
		// The price 35.00 is split into "35" and ".00" across two views.
		assertEquals("35", text(early, R.id.price));
		assertEquals(".00", text(early, R.id.price_decimal_part));
		tap(column(list, 7), R.id.mygrid, 0);
		assertEquals("2", opened(home, GoodsDetailsActivity.class).getStringExtra("gid"));

		// 100: the horizontal strip
		View strip = column(list, 8);
		((ViewGroup) ((ViewGroup) strip.findViewById(R.id.picture_ads_content)).getChildAt(2)).getChildAt(0).performClick();
		assertEquals("9", opened(home, GoodsDetailsActivity.class).getStringExtra("gid"));

		// 9: a mall event
		column(list, 9).findViewById(R.id.event_image).performClick();
		assertEquals("1", opened(home, MallEventActivity.class).getStringExtra("aid"));

		// 98: ad pictures three a row (4 ads: 2 rows)
		View ads = column(list, 10);
		// Four ads at three a row take two rows: 4 / 3 rounded up.
		assertEquals(2, ((ListView) ads.findViewById(R.id.listview)).getAdapter().getCount());
		((ViewGroup) ads.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.ads_image3_2).performClick();
		assertEquals("4", opened(home, ClassifyGoodsListActivity.class).getStringExtra("cid"));

		// 45: the shop's banner and its welcome line, which opens the map
		View shop = column(list, 11);
		assertEquals("Futian Branch welcomes you - find us", text(shop, R.id.the_title));
		shop.findViewById(R.id.the_title).performClick();
		assertEquals("501", opened(home, BaiduMapsActivity.class).getStringExtra("uid"));

		// 60: news rows open the news item
		View news = column(list, 12);
		View row = ((ViewGroup) news.findViewById(R.id.listview)).getChildAt(1);
		assertEquals("New phones in store", text(row, R.id.news_headlines));
		assertEquals("2026-12-02 10:30", text(row, R.id.news_time));
		row.findViewById(R.id.the_news_layout).performClick();
		assertEquals("2", opened(home, NewsDetailsActivity.class).getStringExtra("nid"));

		// 76 with next.mid 79: two video tiles; a tile opens the video screen with its first link
		View videos = column(list, 13);
		assertEquals("Phone X1 unboxed", text(videos, R.id.the_title_2));
		videos.findViewById(R.id.video_item_layout_2).performClick();
		opened(home, VideoDetailActivity.class);
		// The video URL is built on the local server's port; `videoUrl` and `videoTitle` are
		// static fields read after the tap.
		assertEquals("http://127.0.0.1:" + server.port() + "/static/video-2.mp4", VideoDetailActivity.videoUrl);
		assertEquals("Phone X1 unboxed", VideoDetailActivity.videoTitle);
		// 76 with another next.mid: one player in the column, with its cover
		View player = column(list, 14).findViewById(R.id.videoplayer);
		assertEquals(View.VISIBLE, column(list, 14).findViewById(R.id.videoitem_lay).getVisibility());
		// The cover loads asynchronously, so the test waits for the thumbnail drawable.
		Looping.until("the cover", () -> ((KSYunMediaPlayer) player).thumbImage.getDrawable() != null);
	}

	@Test
	public void goodsButtonsCheckThePriceAndTheLogin() {
		HomeActivity home = startHome();
		ListView list = tab(home, 0);
		// a free goods can't go to the cart; a priced one asks a logged-out user to log in
		View everyone = column(list, 7);
		ViewGroup grid = everyone.findViewById(R.id.mygrid);
		// The second goods is free: the tap shows a toast and starts nothing. The first is priced,
		// and being logged out leads to login.
		grid.getChildAt(1).findViewById(R.id.add_car).performClick();
		assertEquals("This item can't be added to the cart", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		grid.getChildAt(0).findViewById(R.id.add_car).performClick();
		opened(home, LoginActivity.class);
		((ViewGroup) column(list, 6).findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.quick_buying_btn).performClick();
		opened(home, LoginActivity.class);

		// logged in, "buy now" checks the goods and goes to the order check (from "1")
		AppSession.login("13800000001", "123456");
		((ViewGroup) column(list, 6).findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.quick_buying_btn).performClick();
		// After login, "buy now" checks the goods before opening the order check, so the test
		// waits for the start.
		Looping.until("the order check", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent check = opened(home, MyCheckOrderActivity.class);
		assertEquals("1", check.getStringExtra("from"));
		assertEquals("3", check.getStringExtra("gid"));
	}

	@Test
	public void titleBarOpensSearchScanMapAndSettings() {
		HomeActivity home = startHome();
		View bar = home.findViewById(R.id.home_page_title2);
		assertEquals("Scan a code", text(bar.findViewById(R.id.left_btn), R.id.btn_text));
		bar.findViewById(R.id.middle_btn).findViewById(R.id.layout_btn).performClick();
		opened(home, SearchActivity.class);
		((ViewGroup) bar.findViewById(R.id.left_btn)).getChildAt(0).findViewById(R.id.layout_btn).performClick();
		opened(home, BarCodeTestActivity.class);
		((ViewGroup) bar.findViewById(R.id.right_btn)).getChildAt(0).findViewById(R.id.layout_btn).performClick();
		assertEquals("1", opened(home, BaiduMapsActivity.class).getStringExtra("from"));

		// the Mine tab's bar: settings, which needs a login
		tab(home, 6);
		// The Mine page is the second fragment because it was added on the tab's first tap.
		View settings = ((ViewGroup) home.getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.right_btn)).getChildAt(0).findViewById(R.id.layout_btn);
		settings.performClick();
		opened(home, LoginActivity.class);
		AppSession.login("13800000001", "123456");
		settings.performClick();
		opened(home, SetUpActivity.class);
	}

	@Test
	public void aShopHomeHasABackTitle() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The plain caller opens type 11 with "201", which starts HomeToHomeActivity; that in turn
		// starts HomeShopActivity. Each is built from the Intent the previous one started.
		NavigationHelper.openByType(caller, 11, "201");
		HomeToHomeActivity hop = Robolectric.buildActivity(HomeToHomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		HomeShopActivity shop = Robolectric.buildActivity(HomeShopActivity.class, shadowOf(hop).getNextStartedActivity()).setup().get();
		Looping.until("the shop's tabs", () -> !shop.items.isEmpty());
		View page = shop.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals("Green Grocer", text(page, R.id.title_name_layout));
		((ViewGroup) page.findViewById(R.id.left_btn)).getChildAt(0).findViewById(R.id.layout_btn).performClick();
		// The title's left button finishes the shop screen instead of opening anything.
		assertTrue(shop.isFinishing());
	}

	@Test
	public void personalCentreLoggedOutAsksToLogInEverywhere() {
		HomeActivity home = startHome();
		ListView mine = tab(home, 6);
		View head = column(mine, 0);
		// Logged out, the head shows the login prompt, hides the role badge and keeps order badges
		// invisible; each entry below leads to login.
		assertEquals("Log in / Register", text(head, R.id.mycenter_head_account_num));
		assertEquals(View.GONE, head.findViewById(R.id.the_joinally).getVisibility());
		head.findViewById(R.id.mycenter_head_account_num).performClick();
		opened(home, LoginActivity.class);
		View orders = column(mine, 1);
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.pending_payment_num).getVisibility());
		orders.findViewById(R.id.the_pending_payment_lay).performClick();
		opened(home, LoginActivity.class);
		column(mine, 3).findViewById(R.id.the_my_wallet_lay).performClick();
		opened(home, LoginActivity.class);
		tap(column(mine, 4), R.id.mygrid2, 0);
		opened(home, LoginActivity.class);
		column(mine, 6).findViewById(R.id.the_overdue_lay).performClick();
		opened(home, LoginActivity.class);
	}

	@Test
	public void personalCentreShowsTheUserAndOpensTheirPages() throws Exception {
		// a distribution shop (userGroup "2") shows the role badge and the distribution row
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/shop-server/seed/home.json")), "UTF-8")).getAsJsonObject();
		JsonObject homeTabs = seed.getAsJsonObject("home");
		homeTabs.addProperty("userGroup", "2");
		server.seed("home", homeTabs.toString());
		HomeActivity home = startHome();
		// Login happens after home starts but before the Mine page is built, so that page is
		// created for the logged-in user.
		AppSession.login("13800000002", "888888");
		ListView mine = tab(home, 6);
		View head = column(mine, 0);
		assertEquals("Test Shopkeeper", text(head, R.id.mycenter_head_account_num));
		assertEquals("Franchise store", text(head, R.id.the_joinally));
		Looping.until("the avatar", () -> ((android.widget.ImageView) head.findViewById(R.id.mycenter_head_image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
		Looping.shot(home, "homecols-mine-logged-in");
		head.findViewById(R.id.the_joinally).performClick();
		opened(home, FranchiseManagementActivity.class);
		head.findViewById(R.id.mycenter_head_image).performClick();
		opened(home, AccountManagementActivity.class);

		// the order badges count the user's orders (Order/getOrderByCid: one shipped)
		View orders = column(mine, 1);
		// Badge counts load after the page appears, so the test waits for the shipped badge to
		// show; no pending-payment order keeps its badge invisible.
		Looping.until("the badges", () -> orders.findViewById(R.id.already_shipped_num).getVisibility() == View.VISIBLE);
		assertEquals("1", text(orders, R.id.already_shipped_num));
		assertEquals(View.INVISIBLE, orders.findViewById(R.id.pending_payment_num).getVisibility());
		orders.findViewById(R.id.the_already_shipped_lay).performClick();
		// The shipped entry opens the order list with status "103".
		assertEquals("103", opened(home, MyOrderActivity.class).getStringExtra("status"));
		orders.findViewById(R.id.the_tobe_shipped_lay).performClick();
		assertEquals("1", opened(home, CommentWaitListActivity.class).getStringExtra("from"));

		View row = column(mine, 2);
		assertEquals("Manage my franchise store", text(row, R.id.store_franchise));
		row.findViewById(R.id.store_franchise_lay).performClick();
		opened(home, FranchiseManagementActivity.class);
		column(mine, 3).findViewById(R.id.the_my_wallet_lay).performClick();
		opened(home, MyWalletActivity.class);

		// services open the recharge screens; store management and the shopkeeper functions theirs
		View services = column(mine, 4);
		assertEquals("Phone top-up", text(((ViewGroup) services.findViewById(R.id.mygrid2)).getChildAt(0), R.id.title));
		tap(services, R.id.mygrid2, 0);
		assertEquals("Phone top-up", opened(home, RechargeMobilePhoneActivity.class).getStringExtra("title"));
		tap(services, R.id.mygrid2, 4);
		// The service's link is built on the local server's port.
		assertEquals("http://127.0.0.1:" + server.port() + "/static/weather-320x480.png",
				opened(home, HtmlGraphicDetailsActivity.class).getStringExtra("strUrl"));
		View store = column(mine, 5);
		assertEquals("Store management", text(store, R.id.title));
		tap(store, R.id.mygrid2, 0);
		opened(home, ShopkeeperMyOrderActivity.class);
		column(mine, 6).findViewById(R.id.the_continued_cost_lay).performClick();
		assertEquals("3", opened(home, ShopkeeperFunctionActivity.class).getStringExtra("status"));
	}

	@Test
	public void columnsWithoutTheirNextMidShowNothingAndTheFirstTabGetsItsOwnData() {
		// the first tab has an unknown mid (skipped); the Mine tab's columns lack next.mid
		server.seed("home", "{\"tabs\": [{\"mid\": \"999\", \"mname\": \"Odd\"},"
				+ "{\"mid\": \"4\", \"mname\": \"Mine\", \"next\": [{\"mid\": \"21\", \"next\": {}}, {\"mid\": \"80\"}, {\"mid\": \"91\", \"next\": {\"x\": \"1\"}}]},"
				+ "{\"mid\": \"1\", \"mname\": \"Home\", \"next\": []}]}");
		Intent intent = WelcomeActivityTest.nextStarted(WelcomeActivityTest.launch(null));
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		HomeActivity home = controller.get();
		Looping.until("the home tabs", () -> !home.items.isEmpty());
		AppSession.login("13800000001", "123456");
		ListView mine = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.home_listview);
		assertEquals(3, mine.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(0, ((ViewGroup) column(mine, i).findViewById(R.id.view_style_layout)).getChildCount());
		}
		// a resume refreshes the order badges of every order column, shown or not
		controller.pause().resume();
		Looping.settle();
	}

	@Test
	public void aTabWithoutAMidShowsItsColumnsWithoutATitleBar() {
		// a tab with no mid counts as mid 1 and is the home page; its page data has no mid
		server.seed("home", "{\"tabs\": [{\"mname\": \"Home\", \"next\": [{\"mid\": \"80\"}]},"
				+ "{\"mid\": \"4\", \"mname\": \"Mine\", \"next\": []}]}");
		HomeActivity home = startHome();
		View page = home.getSupportFragmentManager().getFragments().get(0).getView();
		assertEquals(1, ((ListView) page.findViewById(R.id.home_listview)).getAdapter().getCount());
		assertEquals(View.GONE, page.findViewById(R.id.home_page_title).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.home_page_title2).getVisibility());
	}
}
