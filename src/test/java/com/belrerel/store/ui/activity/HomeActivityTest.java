/*
 * Robolectric tests for HomeActivity, each entered the way the splash hands over:
 * WelcomeActivityTest runs the splash, and its started Intent builds the home screen against the
 * responses that `server` serves and that tests re-seed. They cover the tab bar and its lazily
 * added pages, the splash ad countdown, the popup ad dialog that follows it, start-up settings
 * written to SharedPreferences, push alias and tag registration, receiver export flags and
 * double-Back exit. The static `AppState.user` and `JPushInterface` fields are shared across
 * tests, so they are cleared before each one.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.category.HomeFragment;
import app.shop.AppState;
import cn.jpush.android.api.JPushInterface;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;
import support.ServedEachTest;

/** The home shell after the splash: tabs, splash ad, popup ad, start-up settings, push, exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest extends ServedEachTest {

	/**
	 * Clears static state that outlives an activity, so a login or push alias from one test cannot
	 * satisfy assertions in the next.
	 */
	@Before
	public void reset() {
		AppState.user = null;
		JPushInterface.alias = null;
		JPushInterface.tags = null;
	}

	/** The splash's way in: WelcomeActivity runs and the home screen is started with its Intent. */
	private static HomeActivity startHome() {
		// `launch(null)` runs the splash and `nextStarted` returns the Intent it started, so home
		// gets the same extras the real flow passes on.
		Intent intent = WelcomeActivityTest.nextStarted(WelcomeActivityTest.launch(null));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		// Waits for either outcome of loading the home data, tabs filled or a toast shown, so this
		// helper also serves the failure test, where no tab ever appears.
		Looping.until("the home tabs", () -> !home.items.isEmpty() || ShadowToast.getLatestToast() != null);
		return home;
	}

	/**
	 * Only pages created so far are listed; a tab's page is added on its first tap, which is why
	 * the counts below go from 1 to 2.
	 */
	private static List<Fragment> pages(HomeActivity home) {
		return home.getSupportFragmentManager().getFragments();
	}

	private static void tapTab(HomeActivity home, int i) {
		((ViewGroup) home.findViewById(R.id.bottom_lay)).getChildAt(i).performClick();
		// Draining the main looper lets the fragment transaction started by the click commit
		// before the caller asserts on pages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeBuildsTheTabBarAndSwitchesPagesOnATap() {
		HomeActivity home = startHome();
		ViewGroup bar = home.findViewById(R.id.bottom_lay);
		assertEquals(7, bar.getChildCount());
		assertEquals("Home", ((TextView) bar.getChildAt(0).findViewById(R.id.home_page)).getText().toString());
		assertEquals("Mine", ((TextView) bar.getChildAt(6).findViewById(R.id.home_page)).getText().toString());
		// At start only the first tab's page exists.
		assertEquals(1, pages(home).size());
		HomeFragment first = (HomeFragment) pages(home).get(0);
		assertTrue(first.isVisible());
		// The selected tab's label is drawn in `colorRed`; after another tab is tapped it turns
		// `colorGrayDark`.
		assertEquals(AppState.colorRed, ((TextView) bar.getChildAt(0).findViewById(R.id.home_page)).getCurrentTextColor());
		// Skipping the splash ad brings the popup ad; dismissing it keeps the screenshot of the
		// home page unobstructed.
		home.findViewById(R.id.btn_skip_ad).performClick();
		Looping.until("the popup ad", () -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().dismiss();
		Looping.shot(home, "home");

		tapTab(home, 6);
		// Tapping Mine adds a second fragment and hides the first instead of replacing it; tapping
		// Home again reuses the same instance (`assertSame`) and hides Mine.
		assertEquals(2, pages(home).size());
		assertTrue(first.isHidden());
		assertTrue(pages(home).get(1).isVisible());
		assertEquals(AppState.colorGrayDark, ((TextView) bar.getChildAt(0).findViewById(R.id.home_page)).getCurrentTextColor());
		Looping.shot(home, "home-mine");

		tapTab(home, 0);
		assertEquals(2, pages(home).size());
		assertSame(first, pages(home).get(0));
		assertTrue(first.isVisible());
		assertTrue(pages(home).get(1).isHidden());
	}

	/** Android 14 and later refuse a receiver registered with no export flag by an app that targets 34 or more. */
	@Test
	public void homeRegistersItsMessageReceiverAsTheManifestsTargetAllows() {
		HomeActivity home = startHome();
		int target = home.getApplicationInfo().targetSdkVersion;
		List<ShadowApplication.Wrapper> receivers = shadowOf(home.getApplication()).getRegisteredReceivers();
		// Checking that the push message receiver is registered keeps the loop below from passing
		// with no receivers at all.
		assertTrue(receivers.stream().anyMatch(r -> r.intentFilter.hasAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION")));
		for (ShadowApplication.Wrapper r : receivers) {
			// A receiver passes if either export flag is set, or if the app targets below 34; the
			// failure message names the action and the target.
			boolean flagged = (r.flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED)) != 0;
			assertTrue(r.intentFilter.getAction(0) + " with target " + target, flagged || target < 34);
		}
	}

	@Test
	public void withoutHomeDataTheShellSaysSo() {
		// Seeding the home data as JSON null makes loading fail, so `startHome` returns on the
		// toast with no tabs and no pages.
		server.seed("home", "null");
		HomeActivity home = startHome();
		assertEquals("Failed to load, please try again", ShadowToast.getTextOfLatestToast());
		assertTrue(home.items.isEmpty());
		assertTrue(pages(home).isEmpty());
	}

	private static Dialog popupAd(HomeActivity home) {
		home.findViewById(R.id.btn_skip_ad).performClick();
		Looping.until("the popup ad", () -> ShadowDialog.getLatestDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void splashAdCountsDownAndThenHides() {
		HomeActivity home = startHome();
		View overlay = home.findViewById(R.id.myImage);
		TextView skip = home.findViewById(R.id.btn_skip_ad);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The countdown is read only once the ad picture has loaded, and it then reads 5.
		Looping.until("the ad picture", () -> ((ImageView) home.findViewById(R.id.ads_image)).getDrawable() != null);
		assertEquals("Skip 5", skip.getText().toString());
		Looping.shot(home, "splash-ad");

		// Each second removes one from the count: 5, then 4 after 1 s, then 1 after 3 more. The
		// overlay stays up with no popup until the fifth second, when it hides and only then does
		// the popup ad come.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Skip 4", skip.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Skip 1", skip.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, overlay.getVisibility());
		Looping.until("the popup ad after the splash ad", () -> ShadowDialog.getLatestDialog() != null);
	}

	@Test
	public void skipHidesTheSplashAdAtOnceAndWithoutAnAdThereIsNone() {
		HomeActivity home = startHome();
		home.findViewById(R.id.btn_skip_ad).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, home.findViewById(R.id.myImage).getVisibility());
		Looping.until("the popup ad", () -> ShadowDialog.getLatestDialog() != null);

		// An advert with an empty `src` shows no overlay at all in the second home.
		server.seed("advert", "{\"src\": \"\"}");
		home = startHome();
		assertEquals(View.GONE, home.findViewById(R.id.myImage).getVisibility());
	}

	@Test
	public void popupAdPictureOpensItsTargetAndTheButtonCloses() {
		HomeActivity home = startHome();
		Dialog ad = popupAd(home);
		ImageView picture = (ImageView) ad.findViewById(R.id.image);
		Looping.until("the popup picture", () -> picture.getDrawable() != null);
		Looping.shot(home, "home-behind-popup");
		Looping.shot(ad.getWindow().getDecorView(), "popup-ad");
		// Tapping the picture dismisses the dialog and opens the goods details for the seeded link
		// "1001".
		picture.performClick();
		assertFalse(ad.isShowing());
		Intent target = shadowOf(home).getNextStartedActivity();
		assertEquals("com.belrerel.store.ui.activity.goods.GoodsDetailsActivity", target.getComponent().getClassName());
		assertEquals("1001", target.getStringExtra("gid"));

		// A fresh home tests the Close button, which dismisses the dialog without starting any
		// screen.
		home = startHome();
		ad = popupAd(home);
		assertEquals("Close", ((TextView) ad.findViewById(R.id.positiveButton)).getText().toString());
		ad.findViewById(R.id.positiveButton).performClick();
		assertFalse(ad.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void noPopupAdWithoutAPicture() {
		// The jump type and link are set, but an empty picture alone is enough to suppress the
		// dialog; `settle` lets pending work finish before asserting none appeared.
		server.seed("popupAdvert", "{\"src\": \"\", \"adjump\": \"3\", \"link\": \"1001\"}");
		HomeActivity home = startHome();
		home.findViewById(R.id.btn_skip_ad).performClick();
		Looping.settle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void startupSettingsGoToThePrefs() {
		// The prefs are fetched before start so the same instance is polled while settings arrive.
		SharedPreferences prefs = PrefsManager.getInstance().getPreferences();
		startHome();
		Looping.until("the settings", () -> prefs.contains("wxappid") && prefs.contains("ShortMessage"));
		assertEquals("wx5e2f0c0a51d7c3b1", prefs.getString("wxappid", ""));
		assertEquals("3fd29eec48641070c74c034e05d7694c", prefs.getString("wxappsecret", ""));
		assertTrue(prefs.getBoolean("ShortMessage", false));

		// SMS verification off, and no WeChat keys: the flag goes off, the keys stay as they were
		server.seed("functions", "{\"64\": \"0\"}");
		server.seed("keyInfo", "{}");
		// Presetting "kept" shows that an empty `keyInfo` leaves existing WeChat keys untouched.
		prefs.edit().putString("wxappid", "kept").commit();
		startHome();
		// The default of `true` keeps a missing key from ending the wait early; only a stored
		// `false` does.
		Looping.until("the SMS switch", () -> !prefs.getBoolean("ShortMessage", true));
		Looping.settle();
		assertEquals("kept", prefs.getString("wxappid", ""));
	}

	@Test
	public void pushAliasAndTagsAreRegisteredAfterLoginAndRetriedAfterATimeout() {
		startHome();
		// Logged out, no alias is sent.
		assertNull(JPushInterface.alias);

		// A saved account makes the splash log in; waiting for `AppState.user` before building
		// home ensures home starts as a logged-in user.
		WelcomeActivityTest.saveAccount("13800000001", "123456");
		Intent intent = WelcomeActivityTest.nextStarted(WelcomeActivityTest.launch(null));
		Looping.until("the login", () -> AppState.user != null);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		String token = AppState.user.get("token");
		SharedPreferences prefs = PrefsManager.getInstance().getPreferences();
		// The alias is the user's token and the tag set is {"buyer"}; both are also stored in
		// prefs, which is what lets a later resume skip sending them again.
		assertEquals(token, JPushInterface.alias);
		assertEquals(new HashSet<String>(Arrays.asList("buyer")), JPushInterface.tags);
		assertEquals(token, prefs.getString("JPush_token", ""));
		assertEquals("buyer", prefs.getString("JPush_tag", ""));

		// kept: the next resume sends nothing
		JPushInterface.alias = null;
		// The alias was cleared first, so staying null after pause and resume proves nothing was
		// re-sent.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(JPushInterface.alias);

		// the push service's timeout (6002) is retried after 60 s
		controller.get().aliasCallback.gotResult(6002, token, null);
		// Nothing is re-sent at 59 s; the retry lands at the 60th second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertNull(JPushInterface.alias);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(token, JPushInterface.alias);
		// the splash ads of both homes have ended meanwhile: their popup ads come now, not in the next test
		Looping.until("the popup ads", () -> ShadowDialog.getShownDialogs().size() == 2);
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		HomeActivity home = startHome();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back is consumed: it returns true, shows the toast and does not finish.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("Press Back again to leave Store", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());

		// The second press, made at once and so within two seconds, ends with exit status 0 as
		// captured by `Looping.exitStatus`, and the activity is finishing.
		assertEquals(Integer.valueOf(0), Looping.exitStatus(() -> home.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(home.isFinishing());
	}
}
