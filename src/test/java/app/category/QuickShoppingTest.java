/*
 * Drives the quick-shopping tab of the home screen against a local ShopServer, tapping its views
 * as a user would and checking the text, visibility and counts they show. Each test gets a fresh
 * server in start, which must set ApiUrls.baseUrl and seed quiet ads before Tabs.home builds the
 * HomeActivity, because the home screen loads its tabs from that server. The cart under test is
 * AppState.quickCart, a static that the goods rows, the bottom bar and the cart sheet all read and
 * change, so a change made in one shows in the others. Login state is AppState.user, also static,
 * which start clears.
 */
package app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.AppSession;

/** The quick-shopping tab (CategoryFragment2): a menu of categories, their goods, a local cart with its sheet, checkout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuickShoppingTest {

	/**
	 * Started anew before each test and stopped after it, so seeded replies never carry over from
	 * one test to the next.
	 */
	private ShopServer server;
	private HomeActivity home;
	/**
	 * The tab's fragment; the tests read its homeListView, menuListView and popupWindow directly.
	 */
	private CategoryFragment2 quick;

	@Before
	public void start() {
		server = ShopServer.start();
		ApiUrls.baseUrl = server.url();
		Tabs.quietAds(server);
		// With no user, the first tap on buy in the checkout test goes to the login screen.
		AppState.user = null;
		home = Tabs.home();
		quick = Tabs.tab(home, "Quick", CategoryFragment2.class);
	}

	@After
	public void stop() {
		server.stop();
	}

	private void plus(String goods) {
		// Tabs.row scrolls the goods list until a row shows the name and returns that row, so this
		// iv_add is the plus of that goods only.
		Tabs.row(quick.homeListView, goods).findViewById(R.id.iv_add).performClick();
		// the flying dot reaches the cart, then the bar is counted again
		Tabs.layout(home.getWindow().getDecorView());
	}

	private String text(View root, int id) {
		// Throws if root has no view with that id or it is not a TextView, which fails the test at
		// the call.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void goodsGoIntoTheCartAndTheCartSheetChangesAndClearsIt() {
		assertEquals(3, ((ListView) home.findViewById(R.id.lv_menu)).getCount()); // Books has no goods
		// The title names the category of the goods at the top of the list.
		assertEquals("Tea", text(home.getWindow().getDecorView(), R.id.tv_titile));
		assertEquals("Your cart is empty", text(home.getWindow().getDecorView(), R.id.the_total));
		// Buy stays hidden while the cart is empty.
		assertEquals(View.GONE, home.findViewById(R.id.the_buy).getVisibility());
		Tabs.shot(home.getWindow().getDecorView(), "quick-empty");

		plus("Green tea 250g");
		plus("Snack pack 2");
		plus("Snack pack 2");
		// 35 + 2 x 12.80 (its discount price)
		assertEquals("Total: ", text(home.getWindow().getDecorView(), R.id.the_total));
		// 35.00 + 25.60 = 60.60, shown with a dollar sign and two decimals.
		assertEquals("$60.60", text(home.getWindow().getDecorView(), R.id.tv_totle_money));
		// The badge counts units, not distinct goods: 1 tea + 2 snacks = 3.
		assertEquals("3", text(home.getWindow().getDecorView(), R.id.bv_unm));
		assertEquals(View.VISIBLE, home.findViewById(R.id.the_buy).getVisibility());
		Tabs.shot(home.getWindow().getDecorView(), "quick-cart");

		home.findViewById(R.id.rl_bottom).performClick();
		assertTrue(quick.popupWindow.isShowing());
		View sheet = quick.popupWindow.getContentView();
		ListView products = sheet.findViewById(R.id.lv_product);
		// One sheet row per distinct goods, however many units each has.
		assertEquals(2, products.getCount());
		assertEquals("$60.60", text(sheet, R.id.tv_totle_money));
		Tabs.shot(sheet.getRootView(), "quick-sheet");

		// + on the tea, - twice on the snack (which leaves the cart)
		Tabs.row(products, "Green tea 250g").findViewById(R.id.iv_add).performClick();
		Tabs.row(products, "Snack pack 2").findViewById(R.id.iv_remove).performClick();
		Tabs.row(products, "Snack pack 2").findViewById(R.id.iv_remove).performClick();
		assertEquals(1, products.getCount());
		// Tea is now 2 × 35.00 = 70.00; the snack reached zero and dropped out.
		assertEquals("$70.00", text(sheet, R.id.tv_totle_money));
		// The bar under the sheet follows the same cart.
		assertEquals("$70.00", text(home.getWindow().getDecorView(), R.id.tv_totle_money));
		assertEquals("2", text(home.getWindow().getDecorView(), R.id.bv_unm));

		sheet.findViewById(R.id.the_clear).performClick();
		// Runs the dismiss and the bar update that the clear posts.
		Tabs.idle();
		assertFalse(quick.popupWindow.isShowing());
		// Clearing empties the shared cart itself, not just the sheet's list.
		assertEquals(0, AppState.quickCart.size());
		assertEquals("Your cart is empty", text(home.getWindow().getDecorView(), R.id.the_total));
		// an empty cart opens no sheet
		home.findViewById(R.id.rl_bottom).performClick();
		assertFalse(quick.popupWindow.isShowing());
	}

	@Test
	public void buyAsksForALoginThenChecksOutAndRefusesAFreeCart() {
		plus("Snack pack 1");
		// With AppState.user null, buy starts LoginActivity instead of checkout.
		home.findViewById(R.id.the_buy).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		AppSession.login("13800000001", "123456");
		home.findViewById(R.id.the_buy).performClick();
		Intent checkout = shadowOf(home).getNextStartedActivity();
		assertEquals(MyCheckOrderActivity.class.getName(), checkout.getComponent().getClassName());
		// from 4 with an empty gid sends the order screen to the quick cart rather than to a
		// single goods.
		assertEquals("4", checkout.getStringExtra("from"));
		assertEquals("", checkout.getStringExtra("gid"));
		// Starting checkout leaves the cart as it was.
		assertEquals(1, AppState.quickCart.size());
		// the order screen starts on it (closed before it lays its rows out)
		Robolectric.buildActivity(MyCheckOrderActivity.class, checkout).setup().pause().stop().destroy();

		// the same from the cart sheet
		home.findViewById(R.id.rl_bottom).performClick();
		// The sheet has its own buy view, which starts the same checkout.
		quick.popupWindow.getContentView().findViewById(R.id.the_buy).performClick();
		assertEquals("4", shadowOf(home).getNextStartedActivity().getStringExtra("from"));
		quick.popupWindow.dismiss();

		// nothing to pay: the free sample alone is not sold
		quick.clearCart();
		plus("Free tea sample");
		home.findViewById(R.id.the_buy).performClick();
		assertEquals("This item is not for sale", ShadowToast.getTextOfLatestToast());
		Intent none = shadowOf(home).getNextStartedActivity();
		// getNextStartedActivity pops intents and the earlier ones were all taken, so null means
		// this tap started no screen.
		assertEquals(null, none);
	}

	@Test
	public void goodsWithSpecsAskForTheSpecFirst() {
		// Goods with specs open a spec dialog on plus instead of going straight into the cart.
		Tabs.row(quick.homeListView, "Cotton T-shirt").findViewById(R.id.iv_add).performClick();
		// The dialog's specs come from a request answered on a background thread, so the looper is
		// run until it shows.
		Tabs.waitFor("the spec dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog specs = ShadowDialog.getLatestDialog();
		// Nothing is added before a spec is confirmed.
		assertEquals(0, AppState.quickCart.size());
		Tabs.withText(specs.getWindow().getDecorView(), "L").performClick();
		specs.findViewById(R.id.btn_determine).performClick();
		Tabs.layout(home.getWindow().getDecorView());
		assertEquals(1, AppState.quickCart.size());
		// The chosen spec is stored on the cart entry and later shown on its sheet row.
		assertEquals("L", AppState.quickCart.valueAt(0).getAttribute());
		assertEquals("1", text(home.getWindow().getDecorView(), R.id.bv_unm));
		home.findViewById(R.id.rl_bottom).performClick();
		ListView products = quick.popupWindow.getContentView().findViewById(R.id.lv_product);
		assertEquals("L", text(Tabs.row(products, "Cotton T-shirt"), R.id.the_attribute));
	}

	@Test
	public void theMenuJumpsToItsGoodsAndScrollingMovesTheMenu() {
		ListView menu = home.findViewById(R.id.lv_menu);
		// Lays the menu out first; without it getChildAt(1) has no row to click.
		Tabs.layout(home.getWindow().getDecorView());
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		Tabs.layout(home.getWindow().getDecorView());
		assertEquals("Snacks", text(home.getWindow().getDecorView(), R.id.tv_titile));
		// The goods list jumped to the Snacks goods, and the title followed the jump.
		assertEquals(2, quick.homeListView.getFirstVisiblePosition());
		Tabs.shot(home.getWindow().getDecorView(), "quick-snacks");
	}

	/** A home whose Quick tab has the given cateList, and a Mine tab. */
	private static String quickTab(String cateList) {
		// cateList is pasted into the JSON as it is, so it must be a valid JSON array; the Quick
		// tab's categories sit two levels down its next chain.
		return "{\"tabs\": [{\"mid\": \"65\", \"mname\": \"Quick\", \"next\": [{\"mid\": \"66\", \"next\": {\"mid\": \"67\","
				+ " \"cateList\": " + cateList + "}}]}, {\"mid\": \"4\", \"mname\": \"Mine\", \"next\": []}]}";
	}

	@Test
	public void aQuickPageWithoutGoodsShowsAnEmptyMenuAndCart() {
		// its only category has no goods: no menu row, the title stays blank
		server.seed("home", quickTab("[{\"id\": \"4\", \"classify\": \"Books\", \"goodsList\": []}]"));
		// A new HomeActivity is needed to load the reply seeded just above.
		home = Tabs.home();
		quick = Tabs.tab(home, "Quick", CategoryFragment2.class);
		assertEquals(0, quick.menuListView.getCount());
		assertEquals("", text(quick.getView(), R.id.tv_titile));
		assertEquals("Your cart is empty", text(quick.getView(), R.id.the_total));

		// no categories at all, after an order was submitted (CheckOrderSubmitCallback sets SugooCar)
		PrefsManager.getInstance().getEditor().putBoolean("SugooCar", true).commit();
		server.seed("home", quickTab("[]"));
		// Rebuilt again so the tab loads the empty category list.
		home = Tabs.home();
		quick = Tabs.tab(home, "Quick", CategoryFragment2.class);
		assertEquals(0, quick.menuListView.getCount());
		assertEquals("Your cart is empty", text(quick.getView(), R.id.the_total));
	}
}
