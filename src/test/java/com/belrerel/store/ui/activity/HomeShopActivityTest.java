/*
 * Drives a shop link end to end under Robolectric. A bare caller activity fires a type 11 link,
 * and the intent it records is built into HomeToHomeActivity, which finishes and starts
 * HomeShopActivity; that screen is then built and waited on until its tabs load or a toast
 * appears. The tests check what the shop screen saves to preferences and shows in its bottom bar
 * and first fragment, that opening a second shop finishes the first, and that an unknown shop
 * toasts a failure. They also check that an empty suid starts nothing and that the same trampoline
 * opens a news item. Intents are handed along by hand at each hop, because Robolectric only
 * records started activities.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.category.HomeFragment;
import app.navigation.NavigationHelper;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;
import support.ServedEachTest;

/** A shop's home (HomeShopActivity, compact tabs) and the HomeToHomeActivity trampoline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeShopActivityTest extends ServedEachTest {

	/** The screen the links are tapped on. */
	private static Activity caller() {
		// A bare Activity is enough as a context for NavigationHelper and the trampoline's static
		// starters, and its shadow gives back whatever intent they start.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A shop link (NavigationHelper type 11) goes through HomeToHomeActivity to the shop's home. */
	private static HomeShopActivity openShop(String suid) {
		Activity caller = caller();
		NavigationHelper.openByType(caller, 11, suid);
		// The recorded intent is built into the next activity, so the trampoline runs with exactly
		// the extras the link produced.
		Intent trampoline = shadowOf(caller).getNextStartedActivity();
		HomeToHomeActivity hop = Robolectric.buildActivity(HomeToHomeActivity.class, trampoline).setup().get();
		assertTrue(hop.isFinishing());
		Intent shop = shadowOf(hop).getNextStartedActivity();
		assertEquals(HomeShopActivity.class.getName(), shop.getComponent().getClassName());
		HomeShopActivity home = Robolectric.buildActivity(HomeShopActivity.class, shop).setup().get();
		// The wait ends on either condition so the failure test can reuse this helper. An unknown
		// suid toasts and leaves items empty; without the toast branch it would run into the
		// 20-second timeout.
		Looping.until("the shop's tabs", () -> !home.items.isEmpty() || ShadowToast.getLatestToast() != null);
		return home;
	}

	@Test
	public void shopHomeShowsTheShopsTabsWithABackTitle() {
		HomeShopActivity shop = openShop("201");
		SharedPreferences prefs = PrefsManager.getInstance().getPreferences();
		// Opening the shop sets a flag under the activity's name and saves the suid under
		// HomeShop_suid.
		assertTrue(prefs.getBoolean("HomeShopActivity", false));
		assertEquals("201", prefs.getString("HomeShop_suid", ""));
		ViewGroup bar = shop.findViewById(R.id.bottom_lay);
		// The bar holds four tab views, and the label of the second one is read through its
		// home_page text.
		assertEquals(4, bar.getChildCount());
		assertEquals("Fruit", ((TextView) bar.getChildAt(1).findViewById(R.id.home_page)).getText().toString());
		HomeFragment page = (HomeFragment) shop.getSupportFragmentManager().getFragments().get(0);
		TextView title = page.getView().findViewById(R.id.title_name_layout);
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals("Green Grocer", title.getText().toString());
		Looping.shot(shop, "shop-home");

		// another shop replaces it
		HomeShopActivity other = openShop("202");
		// Opening a second shop finishes the first, and the saved suid moves to the newer one.
		assertTrue(shop.isFinishing());
		assertEquals("202", prefs.getString("HomeShop_suid", ""));
		assertEquals("Drinks", ((TextView) ((ViewGroup) other.findViewById(R.id.bottom_lay)).getChildAt(3).findViewById(R.id.home_page)).getText().toString());
	}

	@Test
	public void anUnknownShopSaysSoAndAnEmptyOneOpensNothing() {
		HomeShopActivity shop = openShop("999");
		assertEquals("Failed to load, please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(shop.items.isEmpty());

		Activity caller = caller();
		// With an empty suid the trampoline finishes without starting any screen.
		HomeToHomeActivity.startShop(caller, "");
		HomeToHomeActivity hop = Robolectric.buildActivity(HomeToHomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		assertTrue(hop.isFinishing());
		assertNull(shadowOf(hop).getNextStartedActivity());
	}

	@Test
	public void theTrampolineOpensANewsItem() {
		Activity caller = caller();
		HomeToHomeActivity.startNewsDetails(caller, "31");
		HomeToHomeActivity hop = Robolectric.buildActivity(HomeToHomeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		Intent news = shadowOf(hop).getNextStartedActivity();
		assertEquals(NewsDetailsPicListActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("31", news.getStringExtra("nid"));
		assertTrue(hop.isFinishing());
	}
}
