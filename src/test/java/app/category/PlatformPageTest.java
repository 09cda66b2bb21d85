package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store238.R;
import shopserver.ShopServer;

/**
 * The platform page (CategoryFragment): a platform's home (userGroup "1") shows its shops in a strip, a
 * page each (PlatformTypeFragment) with the shop's first tab page (Shop/getFirstContent), and a shop picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatformPageTest {

	private ShopServer server;
	private HomeActivity home;
	private CategoryFragment platform;
	private JsonObject seed;

	@Before
	public void start() throws Exception {
		server = ShopServer.start();
		ApiUrls.baseUrl = server.url();
		Tabs.quietAds(server);
		seed = JsonParser.parseString(new String(Files.readAllBytes(
				Paths.get("stubs/shop-server/seed/tabpages.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		server.seed("home", seed.get("platformHome").toString());
		home = Tabs.home();
		platform = Tabs.tab(home, "Shops", CategoryFragment.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	private PlatformTypeFragment page(int position) {
		return (PlatformTypeFragment) platform.getChildFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_pager_platform + ":" + position);
	}

	/** The first tab page put into the shop page at position, once it is there. */
	private Fragment shopPage(int position) {
		Tabs.waitFor("shop page " + position, () -> page(position) != null
				&& page(position).getChildFragmentManager().findFragmentById(R.id.id_fragment_platform) != null);
		return page(position).getChildFragmentManager().findFragmentById(R.id.id_fragment_platform);
	}

	@Test
	public void eachShopShowsItsFirstPageAndThePickerSwitchesShops() {
		ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.category_strip)).getChildAt(0);
		assertEquals(5, strip.getChildCount());
		assertEquals("Book Corner", ((TextView) strip.getChildAt(2)).getText().toString());
		// Quick Mart's first page is its quick shopping, without a title bar of its own
		CategoryFragment2 quick = (CategoryFragment2) shopPage(0);
		assertEquals(View.GONE, quick.getView().findViewById(R.id.home_page_title).getVisibility());
		assertEquals("Tea", ((TextView) quick.getView().findViewById(R.id.tv_titile)).getText().toString());
		Tabs.shot(home.getWindow().getDecorView(), "platform-quick-mart");

		home.findViewById(R.id.icon_category).performClick();
		PopupWindow picker = platform.popup;
		assertTrue(picker.isShowing());
		View chips = picker.getContentView().findViewById(R.id.platform_flowlayout);
		TextView bookCorner = Tabs.withText(chips, "Book Corner");
		assertEquals(AppState.colorRed, Tabs.withText(chips, "Quick Mart").getCurrentTextColor());
		assertEquals(AppState.colorGrayMid, bookCorner.getCurrentTextColor());
		Tabs.shot(picker.getContentView().getRootView(), "platform-picker");

		bookCorner.performClick();
		Tabs.idle();
		assertFalse(picker.isShowing());
		assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager_platform)).getCurrentItem());
		// Book Corner's first page: the category page, in the style with the categories across the top
		HomeCategoryFragment2 books = (HomeCategoryFragment2) shopPage(2);
		assertEquals(47, books.stylePosition);
		assertEquals(4, ((ViewGroup) books.getView().findViewById(R.id.tools)).getChildCount());
		Tabs.shot(home.getWindow().getDecorView(), "platform-book-corner");
	}

	@Test
	public void theOtherKindsOfFirstPageAndAShopWithout() {
		assertTrue(shopPage(1) instanceof NewsFragment);
		assertTrue(shopPage(3) instanceof HomeCategoryFragment);
		// the closed shop has no page on the backend (1001): its page stays empty
		((ViewPager) home.findViewById(R.id.view_pager_platform)).setCurrentItem(4);
		Tabs.waitFor("the closed shop's page", () -> page(4) != null);
		Tabs.settle();
		assertNull(page(4).detail);
		assertNull(page(4).getChildFragmentManager().findFragmentById(R.id.id_fragment_platform));
		Tabs.shot(home.getWindow().getDecorView(), "platform-closed-shop");
	}

	@Test
	public void theNewsShopKeepsItsCategoriesAfterSwipingAwayAndBack() {
		// a platform whose first shop is the news shop: four shops on, its page is taken down
		server.seed("home", "{\"userGroup\": \"1\", \"tabs\": [{\"mid\": \"1\", \"mname\": \"Shops\", \"next\": [{\"mid\": \"96\","
				+ " \"next\": {\"mid\": \"97\", \"shopList\": [{\"uid\": \"302\", \"appname\": \"Town News\"},"
				+ " {\"uid\": \"301\", \"appname\": \"Quick Mart\"}, {\"uid\": \"303\", \"appname\": \"Book Corner\"},"
				+ " {\"uid\": \"304\", \"appname\": \"Video Hall\"}, {\"uid\": \"399\", \"appname\": \"Closed shop\"}]}}]},"
				+ " {\"mid\": \"4\", \"mname\": \"Mine\", \"next\": []}]}");
		home = Tabs.home();
		platform = Tabs.tab(home, "Shops", CategoryFragment.class);
		NewsFragment news = (NewsFragment) shopPage(0);
		ViewPager shops = home.findViewById(R.id.view_pager_platform);
		Tabs.layout(home.getWindow().getDecorView());
		shops.setCurrentItem(4);
		Tabs.layout(home.getWindow().getDecorView());
		shops.setCurrentItem(0);
		// back on the news shop, its page built again: still a tab for each of its 2 categories
		ViewGroup strip = (ViewGroup) ((ViewGroup) news.getView().findViewById(R.id.news_strip)).getChildAt(0);
		assertEquals(2, strip.getChildCount());
		assertEquals(2, ((ViewPager) news.getView().findViewById(R.id.news_pager)).getAdapter().getCount());
	}

	@Test
	public void twoQuickShopsEachCountTheirOwnButtons() {
		// Town News sells as Quick Mart does: two quick-shopping pages side by side
		JsonObject pages = seed.getAsJsonObject("firstContent");
		pages.add("302", pages.get("301"));
		server.seed("firstContent", pages.toString());
		home = Tabs.home();
		platform = Tabs.tab(home, "Shops", CategoryFragment.class);
		ViewPager shops = home.findViewById(R.id.view_pager_platform);
		// both built before any tap, and each one tapped: whichever came last, the other is checked too
		CategoryFragment2[] quick = {(CategoryFragment2) shopPage(0), (CategoryFragment2) shopPage(1)};
		for (int p = 0; p < 2; p++) {
			shops.setCurrentItem(p);
			TextView count = quick[p].getView().findViewById(R.id.bv_unm);
			Tabs.row(quick[p].homeListView, "Green tea 250g").findViewById(R.id.iv_add).performClick();
			Tabs.layout(home.getWindow().getDecorView());
			assertEquals("page " + p, "1", count.getText().toString());
			// + in its cart sheet, then the sheet empties the (shared) cart
			quick[p].getView().findViewById(R.id.rl_bottom).performClick();
			View sheet = quick[p].popupWindow.getContentView();
			Tabs.row(sheet.findViewById(R.id.lv_product), "Green tea 250g").findViewById(R.id.iv_add).performClick();
			assertEquals("page " + p, "2", count.getText().toString());
			sheet.findViewById(R.id.the_clear).performClick();
			Tabs.idle();
		}
	}
}
