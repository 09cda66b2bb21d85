/*
 * Tests WelcomeActivity, the splash, against a new ShopServer for each test. With a saved phone
 * and password it logs in, keeps start-up data in preferences and starts HomeActivity exactly once
 * before finishing. Every test first resets FileProviders, points the API at its server and clears
 * the logged-in user. It then launches the splash as the launcher would, or from a VIEW link.
 * Results arrive asynchronously, so checks poll through Looping.until. The update tests seed an
 * appUpdate reply and take the dialog's cancel, forced-exit and download-then-install paths. The
 * last test follows a deep link through HomeActivity to its target.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.FileProviders;
import support.Replies;

/** The splash: auto-login, the start-up requests, the update dialog and download, the deep link. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest {

	/**
	 * Started fresh in reset and stopped in stopServer, so a seed from one test cannot reach
	 * another.
	 */
	private ShopServer server;

	@Before
	public void reset() {
		FileProviders.reset();
		server = ShopServer.start();
		ApiUrls.baseUrl = server.url();
		// The user is static state. Without clearing it, a login left over from an earlier test
		// would satisfy the login checks.
		AppState.user = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Started the way the launcher starts it (or a link with data). */
	static WelcomeActivity launch(Uri link) {
		// A null link gives the launcher's MAIN/LAUNCHER intent with no data. Any link gives
		// ACTION_VIEW with the URI as its data.
		Intent intent = link == null
				? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_VIEW, link);
		intent.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
	}

	static Intent nextStarted(Activity activity) {
		final Intent[] next = new Intent[1];
		// Polls until an activity start is recorded. The array carries the removed intent out of
		// the lambda, so a later getNextStartedActivity sees only starts made after it.
		Looping.until("an activity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Writes the credentials the splash reads for auto-login. commit writes synchronously, so they
	 * are stored before the activity is built.
	 */
	static void saveAccount(String phone, String password) {
		PrefsManager.getInstance().getEditor().putString("phone_account", phone).putString("pwd_account", password).commit();
	}

	/** Launches with the seed offering version 9.9 (force "0" optional, "1" forced), until its dialog shows. */
	private WelcomeActivity launchWithUpdate(String url, String force) {
		// updateContent is split on '#', so this content gives two dialog lines. The force value
		// decides between the optional and forced paths.
		server.seed("appUpdate", "{\"updateVersion\": \"9.9\", \"updateUrl\": \"{base}/static/" + url + "\","
				+ " \"updateContent\": \"Faster start#New home tabs\", \"force\": \"" + force + "\"}");
		WelcomeActivity welcome = launch(null);
		// The dialog only appears once the version check replies, hence polling rather than a
		// direct check.
		Looping.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
		return welcome;
	}

	@Test
	public void launchLogsInFetchesStartDataAndOpensHomeOnce() {
		saveAccount("13800000001", "123456");
		WelcomeActivity welcome = launch(null);
		Looping.shot(welcome, "welcome");
		Intent home = nextStarted(welcome);
		// Home may be started before the login reply lands, so the user is awaited separately
		// after the intent is taken.
		Looping.until("the login", () -> AppState.user != null);

		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// A plain launch sets from to an empty string, not null. The deep-link test tells the two
		// cases apart through this same extra.
		assertEquals("", home.getStringExtra("from"));
		// Nothing else was queued after home, which is how "once" is checked.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
		assertEquals("Test Buyer", AppState.user.get("nick"));
		assertEquals("13800000001", PrefsManager.getInstance().getPreferences().getString("phone_account", ""));
		// Only the stable part of each stored reply is checked, since the server address is part
		// of these values.
		assertTrue(PrefsManager.getInstance().getPreferences().getString("guang_gao", "").contains("/static/splash-ad-720x1280.png"));
		assertTrue(PrefsManager.getInstance().getPreferences().getString("ShopInput", "").contains("autoplay"));
		assertEquals("1", PrefsManager.getInstance().getPreferences().getString("enter_home_page_mid", ""));
	}

	@Test
	public void aWrongPasswordOrUnreadableRepliesStillEndOnHome() throws Exception {
		// A password the server rejects still ends on home, but no user is set.
		saveAccount("13800000001", "000000");
		WelcomeActivity welcome = launch(null);
		assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertNull(AppState.user);

		Replies replies = new Replies();
		try {
			// Every reply is now an HTML body, so no JSON parses. The splash must still reach home
			// with no user.
			replies.reply = "<html>Service unavailable</html>";
			ApiUrls.baseUrl = replies.url();
			welcome = launch(null);
			assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
			assertNull(AppState.user);
		} finally {
			// Stopped in finally so a failed assertion does not leave it running.
			replies.stop();
		}
	}

	@Test
	public void optionalUpdateShowsItsLinesAndCancelGoesHome() {
		WelcomeActivity welcome = launchWithUpdate("store.apk", "0");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("A new version is available", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		LinearLayout lines = (LinearLayout) dialog.findViewById(R.id.dialog_message);
		// Two children for the two '#'-separated lines of the seeded content. Child 1 is the
		// second line.
		assertEquals(2, lines.getChildCount());
		assertEquals("New home tabs", ((TextView) lines.getChildAt(1).findViewById(R.id.message)).getText().toString());
		Looping.shot(dialog.getWindow().getDecorView(), "update-dialog");
		// Nothing has been started while the dialog shows, so home waits for the user's choice.
		assertNull(shadowOf(welcome).getNextStartedActivity());

		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(HomeActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void forcedUpdateCancelLeavesTheApp() {
		launchWithUpdate("store.apk", "1");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Looping.exitStatus is expected to report an exit with status 0, so cancelling a forced
		// update ends the app instead of going home.
		assertEquals(Integer.valueOf(0), Looping.exitStatus(() -> dialog.findViewById(R.id.negativeButton).performClick()));
	}

	@Test
	public void upgradeDownloadsTheFileAndOpensTheInstaller() {
		WelcomeActivity welcome = launchWithUpdate("store.apk", "0");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.positiveButton).performClick();
		// The download runs off the main thread, so the test polls until the installer request is
		// queued.
		Looping.until("the installer", () -> shadowOf(welcome).peekNextStartedActivityForResult() != null);

		IntentForResult install = shadowOf(welcome).getNextStartedActivityForResult();
		// The installer is started for a result with request code 2, which is how its answer is
		// matched later.
		assertEquals(2, install.requestCode);
		assertEquals(Intent.ACTION_VIEW, install.intent.getAction());
		assertEquals("application/vnd.android.package-archive", install.intent.getType());
		// The APK is offered through the app's FileProvider as update.apk under the cache path,
		// with the package-archive MIME type.
		assertEquals("content://com.belrerel.store238.fileprovider/cache/update.apk", install.intent.getData().toString());
		assertEquals("Download complete", welcome.progressText.getText().toString());
		assertEquals(100, welcome.progressBar.getProgress());
		assertEquals(View.GONE, welcome.positiveButton.getVisibility());
		Looping.shot(dialog.getWindow().getDecorView(), "update-downloaded");

		// A cancelled installer counts as a failed install, and the failure is reported in
		// progressText.
		shadowOf(welcome).receiveResult(install.intent, Activity.RESULT_CANCELED, null);
		Looping.until("the install result", () -> welcome.progressText.getText().toString().equals("Installation failed ！"));
	}

	@Test
	public void aMissingUpdateFileReportsTheFailure() {
		// With store.zip in the seed the download is expected to fail, and the failure text
		// appears even though the update is forced.
		WelcomeActivity welcome = launchWithUpdate("store.zip", "1");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Looping.until("the failure", () -> welcome.progressText.getText().toString().equals("Download failed ！"));
	}

	@Test
	public void deepLinkOpensHomeAndThenItsTarget() {
		// The link's host is the app's authority, so the splash passes type and link to home with
		// from set to urlToApp.
		WelcomeActivity welcome = launch(Uri.parse("qmhhrlsd://com.belrerel.store238?type=3&link=1001"));
		Intent home = nextStarted(welcome);
		assertEquals("urlToApp", home.getStringExtra("from"));
		assertEquals("3", home.getStringExtra("type"));
		assertEquals("1001", home.getStringExtra("link"));

		// Building HomeActivity from that intent shows how the extras are used: type 3 opens the
		// goods details screen with link as its gid.
		HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		Intent target = shadowOf(homeActivity).getNextStartedActivity();
		assertEquals("com.belrerel.store.ui.activity.goods.GoodsDetailsActivity", target.getComponent().getClassName());
		assertEquals("1001", target.getStringExtra("gid"));

		// a link for another host opens home only
		welcome = launch(Uri.parse("qmhhrlsd://other.example?type=3&link=1001"));
		// A link for another host gets an empty from, so home ignores type and link and starts
		// nothing.
		home = nextStarted(welcome);
		assertEquals("", home.getStringExtra("from"));
		homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
		assertNull(shadowOf(homeActivity).getNextStartedActivity());
	}
}
