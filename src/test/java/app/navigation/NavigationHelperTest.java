/*
 * Calls NavigationHelper.openByType with each ad type on a bare Activity and checks which screen
 * it starts and with what extras, then opens the spec dialog of RequestHelper.selectAttribute and
 * checks the Message it posts back. The served test base supplies the server; reset points ApiUrls
 * at it and clears the user before each test.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.GoodsScreens.shot;
import static support.GoodsScreens.waitFor;
import static support.GoodsScreens.withText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.activity.ClassifyGoodsListActivity;
import com.belrerel.store.ui.activity.HomeActivity;
import com.belrerel.store.ui.activity.HomeToHomeActivity;
import com.belrerel.store.ui.activity.HtmlGraphicDetailsActivity;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store.ui.activity.goods.GoodsDetailsActivity;
import com.belrerel.store238.R;
import support.ServedTest;

/** An ad's type opens its screen with the id the ad carries; the attribute dialog of the quick-shop rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationHelperTest extends ServedTest {

	@Before
	public void reset() {
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
	}

	/**
	 * Returns the intent openByType just started, or null if it started none; each call pops it,
	 * so intents never pile up between checks.
	 */
	private static Intent open(Activity from, int type, String value) {
		NavigationHelper.openByType(from, type, value);
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void eachAdTypeOpensItsScreenWithTheAdsId() {
		// A bare Activity is enough, since Robolectric records every Intent started from it.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		Intent web = open(home, 1, "http://127.0.0.1/ad.html");
		assertEquals(HtmlGraphicDetailsActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/ad.html", web.getStringExtra("strUrl"));

		Intent list = open(home, 2, "3");
		assertEquals(ClassifyGoodsListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("3", list.getStringExtra("cid"));
		// The goods list is told it was opened from an ad with from 1.
		assertEquals("1", list.getStringExtra("from"));

		Intent goods = open(home, 3, "1");
		assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("gid"));

		assertEquals(LoginActivity.class.getName(), open(home, 7, "").getComponent().getClassName());

		assertEquals(HomeActivity.class.getName(), open(home, 10, "").getComponent().getClassName());
		// Type 10 also stores 55 as enter_home_page_mid, the preference Tabs.home sets before
		// opening the home screen.
		assertEquals("55", PrefsManager.getInstance().getPreferences().getString("enter_home_page_mid", ""));

		Intent shop = open(home, 11, "10002");
		assertEquals(HomeToHomeActivity.class.getName(), shop.getComponent().getClassName());
	}

	@Test
	public void theAttributeDialogReportsTheChosenSpec() {
		Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
		// An array so the anonymous handler can hand the message out to the test.
		final Message[] chosen = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied, because the looper recycles msg once handleMessage returns.
				chosen[0] = Message.obtain(msg);
			}
		};
		RequestHelper.selectAttribute(shop, "2", handler);
		// The dialog shows only after the specs of goods 2 arrive from the server.
		waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		withText(dialog.getWindow().getDecorView(), "L").performClick();
		shot(dialog.getWindow().getDecorView(), "attribute-dialog");
		dialog.findViewById(R.id.btn_determine).performClick();
		// Delivers the message that the confirm button posted.
		shadowOf(Looper.getMainLooper()).idle();

		// The confirm posts what 1, with the chosen spec's pid and the tapped value in its Bundle.
		assertEquals(1, chosen[0].what);
		assertEquals("203", chosen[0].getData().getString("pid"));
		assertEquals("L", chosen[0].getData().getString("val"));
	}
}
