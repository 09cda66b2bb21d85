/*
 * Exercises the goods detail screen opened with a gid extra. It covers the detail tab, the paged
 * comments tab, the spec popup that reloads the goods for the chosen spec, and the add-to-cart and
 * buy buttons with their login, price and stock checks. open builds the activity and waits until
 * the detail load has ended, either with data or with a refusal. Fragments are found by type
 * through the support fragment manager, and the popup as the latest PopupWindow the application
 * showed. The user and the stored preferences are cleared before each test, so each test sets up
 * its own login state.
 */
package com.belrerel.store.ui.activity.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.GoodsScreens.intent;
import static support.GoodsScreens.shot;
import static support.GoodsScreens.text;
import static support.GoodsScreens.waitFor;
import static support.GoodsScreens.withText;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.MyCheckOrderActivity;
import com.belrerel.store238.R;
import support.GoodsScreens;
import support.ServedTest;

/** The goods detail screen as a goods row opens it (extra gid): detail, specs, add to cart, buy now. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsDetailsActivityTest extends ServedTest {

	@Before
	public void reset() {
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
		// Clears the stored preferences so that values written by an earlier test do not carry
		// into this one.
		PrefsManager.getInstance().getEditor().clear().commit();
	}

	private static GoodsDetailsActivity open(String gid) {
		Intent i = intent(GoodsDetailsActivity.class).putExtra("gid", gid);
		// The toast count is taken before the start, so that only a toast from this load can end
		// the wait.
		int toasts = ShadowToast.shownToastCount();
		GoodsDetailsActivity a = Robolectric.buildActivity(GoodsDetailsActivity.class, i).setup().get();
		// Any of three signals ends the wait: a positive price, a new toast, or a selected spec.
		waitFor("the detail", () -> a.price > 0 || ShadowToast.shownToastCount() > toasts || a.specSelected);
		return a;
	}

	private static GoodsDetailFragment detailTab(GoodsDetailsActivity a) {
		// The detail tab is matched by type, and a missing one fails the test at once, whereas
		// comments returns null so that callers can poll.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof GoodsDetailFragment) {
				return (GoodsDetailFragment) f;
			}
		}
		throw new AssertionError("no goods tab");
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the spec tag that shows value in the open spec popup. */
	private static void tapTag(String value) {
		// withText finds the tag by its label inside the popup's content view, so the popup must
		// already be open.
		withText(popup().getContentView(), value).performClick();
	}

	@Test
	public void showsTheGoodsWithItsFirstSpecAndItsCommentsTab() {
		GoodsDetailsActivity a = open("1");
		GoodsDetailFragment f = detailTab(a);
		// The fragment binds its own views after the activity's load, so the goods name is waited
		// for separately.
		waitFor("the goods tab", () -> f.goodsNameText.getText().length() > 0);

		assertEquals("Phone X1", f.goodsNameText.getText().toString());
		assertEquals("1799", f.priceText.getText().toString());
		assertEquals(".00", f.priceDecimalText.getText().toString());
		assertEquals("$1999.00", f.originalPriceText.getText().toString());
		// The attribute values of the preselected first spec are joined with a full-width comma.
		assertEquals("Black，64GB", f.shopAttributesText.getText().toString());
		assertEquals("Test Shopkeeper's store", f.shopNameText.getText().toString());
		assertEquals(2, f.salesPromotionListView.getAdapter().getCount());
		assertEquals(3, f.picList.size());
		assertEquals("101", a.pid);
		// kid keeps its raw k1;k2 form, and buy passes it on unchanged.
		assertEquals("k1;k2", a.kid);
		assertEquals("10002", a.suid);
		assertEquals(5, a.stock);
		shot(a, "detail-goods");

		// the comments tab: ten of the twelve comments, newest first
		((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager_goods)).setCurrentItem(2, false);
		waitFor("the comments", () -> comments(a) != null && comments(a).commentAdapter != null);
		DetailImagesFragment c = comments(a);
		assertEquals(10, c.comments.size());
		// Each comment holds an evaluate list whose first map carries the text under the key
		// comtent.
		assertEquals("Comment 12 on Phone X1: good value", ((app.data.DataMap<?, ?>) ((java.util.List<?>) c.comments.get(0).get("evaluate")).get(0)).get("comtent"));
		shot(a, "detail-comments");
	}

	/**
	 * Returns null instead of failing, because the comments fragment may not exist until its page
	 * is selected and callers poll on it.
	 */
	static DetailImagesFragment comments(GoodsDetailsActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof DetailImagesFragment) {
				return (DetailImagesFragment) f;
			}
		}
		return null;
	}

	/** Scrolls the comments to their last row, again while pictures arriving re-lay the rows out. */
	private static void toTheEnd(DetailImagesFragment c) {
		waitFor("the last row", () -> {
			// The selection is repeated inside the wait because arriving pictures change row
			// heights, which can push the last row back out of view.
			c.listView.setSelection(c.listView.getCount() - 1);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame lays the list out
			return c.listView.getLastVisiblePosition() == c.listView.getCount() - 1;
		});
	}

	@Test
	public void commentsPageOnScrollAndShowTheEmptyState() {
		GoodsDetailsActivity a = open("1");
		((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager_goods)).setCurrentItem(2);
		waitFor("the comments", () -> comments(a) != null && comments(a).commentAdapter != null);
		DetailImagesFragment c = comments(a);
		toTheEnd(c);
		// Calling onScrollStateChanged with 0, the idle state, while the last row is visible loads
		// the next page, which raises the count from 10 to 12.
		new ScrollLoadListener(c).onScrollStateChanged(c.listView, 0);
		waitFor("page 2", () -> c.comments.size() == 12);
		toTheEnd(c);
		// A further load at twelve finds nothing more, so hasMore turns false and the end text
		// becomes visible.
		new ScrollLoadListener(c).onScrollStateChanged(c.listView, 0);
		waitFor("the end", () -> !c.hasMore);
		assertEquals(12, c.comments.size());
		assertEquals(View.VISIBLE, c.noGoodsText.getVisibility());

		// Goods 3 has no comments, so its tab shows the no-data layout with still_no_comments.
		GoodsDetailsActivity tea = open("3");
		((android.support.v4.view.ViewPager) tea.findViewById(R.id.view_pager_goods)).setCurrentItem(2);
		waitFor("no comments", () -> comments(tea) != null && comments(tea).noDataLayout.getVisibility() == View.VISIBLE);
		assertEquals(text(R.string.still_no_comments), ((TextView) comments(tea).rootView.findViewById(R.id.no_data_titel)).getText().toString());
	}

	@Test
	public void choosingASpecReloadsTheDetailWithItsPid() {
		GoodsDetailsActivity a = open("1");
		// While no spec has been confirmed, the cart button opens the spec popup instead of adding
		// anything.
		a.findViewById(R.id.addto_cart).performClick();
		assertTrue(popup().isShowing());
		shot(popup().getContentView(), "spec-popup");

		tapTag("128GB");
		// Tapping 128GB reloads the detail for pid 102, whose price and stock replace those of pid
		// 101.
		waitFor("the 128GB spec", () -> "102".equals(a.pid) && a.price == 2299f);
		assertEquals(3, a.stock);
		assertEquals(text(R.string.the_selected_attributes) + "：Black，128GB",
				((TextView) popup().getContentView().findViewById(R.id.stye_describe)).getText().toString());

		// White comes only in 64GB: choosing it picks 64GB; 128GB can't be chosen then
		tapTag("White");
		waitFor("White 64GB", () -> "103".equals(a.pid));
		assertEquals(text(R.string.the_selected_attributes) + "：White，64GB",
				((TextView) popup().getContentView().findViewById(R.id.stye_describe)).getText().toString());
		// White has no 128GB, so this tap changes nothing, and pid is still 103 after the looper
		// idles.
		tapTag("128GB");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("103", a.pid);
		shot(popup().getContentView(), "spec-popup-white");
		popup().getContentView().findViewById(R.id.btn_determine).performClick();
		assertTrue(!popup().isShowing());
		// Buy is refused with the inventory toast because the reloaded stock of pid 103 is 0.
		a.findViewById(R.id.buy).performClick();
		assertEquals(text(R.string.inventory), ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.stock);
	}

	@Test
	public void addToCartChecksLoginThenAddsWithTheBadgeAndTheFlyAnimation() {
		GoodsDetailsActivity a = open("1");
		a.findViewById(R.id.addto_cart).performClick();
		tapTag("128GB");
		waitFor("the 128GB spec", () -> "102".equals(a.pid));
		popup().getContentView().findViewById(R.id.btn_determine).performClick();

		// With a spec confirmed but no user logged in, the cart button opens LoginActivity.
		a.findViewById(R.id.addto_cart).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		GoodsScreens.logIn("13800000001", "123456");
		a.findViewById(R.id.addto_cart).performClick();
		waitFor("the reply", () -> ShadowToast.shownToastCount() > 0 && text(R.string.success_addto_cart).equals(ShadowToast.getTextOfLatestToast()));
		// the fly animation plays and, at its end, shows the new count on the cart badge
		waitFor("the end of the animation", () -> a.cartCountView.getVisibility() == View.VISIBLE);
		// The badge starts at 1 after the first add in this test.
		assertEquals("1", a.cartCountView.getText().toString());
		assertEquals(View.INVISIBLE, a.cartAnimIcon.getVisibility());
		shot(a, "detail-added");

		// the stock of 128GB is 3: a fourth one is refused, without the animation
		a.findViewById(R.id.addto_cart).performClick();
		// Two more adds reach the stock of 3, and contentEquals compares the badge's CharSequence
		// directly.
		a.findViewById(R.id.addto_cart).performClick();
		waitFor("two more", () -> "3".contentEquals(a.cartCountView.getText()));
		ShadowToast.reset();
		// The fourth add is refused with failed_addto_cart, and no fly animation is set on the
		// icon, which stays invisible.
		a.findViewById(R.id.addto_cart).performClick();
		waitFor("the refusal", () -> text(R.string.failed_addto_cart).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(a.cartAnimIcon.getAnimation());
		assertEquals(View.INVISIBLE, a.cartAnimIcon.getVisibility());
	}

	@Test
	public void priceAndStockChecksStopAddAndBuy() {
		// Goods 4 can be neither added nor bought, and each button shows its own refusal toast.
		GoodsDetailsActivity free = open("4");
		free.findViewById(R.id.addto_cart).performClick();
		assertEquals(text(R.string.canot_add_to_cart), ShadowToast.getTextOfLatestToast());
		free.findViewById(R.id.buy).performClick();
		assertEquals(text(R.string.not_provide), ShadowToast.getTextOfLatestToast());

		GoodsDetailsActivity soldOut = open("5");
		soldOut.findViewById(R.id.buy).performClick();
		assertEquals(text(R.string.inventory), ShadowToast.getTextOfLatestToast());
		// A sold-out goods item refuses buy with the inventory toast and starts no screen.
		assertNull(shadowOf(soldOut).getNextStartedActivity());
	}

	@Test
	public void buyNowOpensTheCheckOrderWithTheChosenSpec() {
		GoodsScreens.logIn("13800000001", "123456");
		GoodsDetailsActivity a = open("1");
		// The first tap only opens the spec popup, and only the second tap, after btn_determine,
		// opens the checkout.
		a.findViewById(R.id.buy).performClick();
		tapTag("128GB");
		waitFor("the 128GB spec", () -> "102".equals(a.pid));
		popup().getContentView().findViewById(R.id.btn_determine).performClick();

		a.findViewById(R.id.buy).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MyCheckOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("from"));
		assertEquals("1", next.getStringExtra("gid"));
		assertEquals("102", next.getStringExtra("pid"));
		// mid is sent as an empty string, not left out.
		assertEquals("", next.getStringExtra("mid"));
		assertEquals("10002", next.getStringExtra("suid"));
		assertEquals("k1;k2", next.getStringExtra("kid"));
		// Buy finishes the detail screen once it has started the checkout.
		assertTrue(a.isFinishing());
	}
}
