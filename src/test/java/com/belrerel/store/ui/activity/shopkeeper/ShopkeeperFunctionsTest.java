/*
 * Drives the shopkeeper function list, the audit status screen and the binding screen in
 * Robolectric against the test server, each test starting logged out and logging in through
 * Shop.login. The function list is started with a status extra and awaited until it has either an
 * adapter or a visible empty view. Row clicks are followed through the queue of started intents,
 * either read by class name with nextName or started with next, and each of those calls takes one
 * intent off the queue. Binding screens are started with a type extra and awaited on their busy
 * flag before a name and password are typed and the bind button is tapped.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import static com.belrerel.store.ui.activity.shopkeeper.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.common.util.PrefsManager;
import com.belrerel.store.ui.activity.LoginActivity;
import com.belrerel.store238.R;
import support.ServedTest;

/** The functions bought, the audit status, binding a shop / mall / chain account and sharing its QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopkeeperFunctionsTest extends ServedTest {

	/**
	 * Runs before each test: clearing AppState.user leaves each test to log in itself, or to stay
	 * logged out as the login-screen test needs, and pointing ApiUrls.baseUrl at this test's
	 * server sends every request there.
	 */
	@Before
	public void loggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	/** The function list as the home column's tile opens it. */
	private static ShopkeeperFunctionActivity functions(String status) {
		ShopkeeperFunctionActivity a = start(ShopkeeperFunctionActivity.class,
				intent(ShopkeeperFunctionActivity.class).putExtra("status", status));
		// Waits on either outcome, because a user with no functions never gets an adapter; waiting
		// on the adapter alone would never end for the buyer case.
		until(() -> a.adapter != null || a.noDataLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	@Test
	public void eachFunctionRowOpensRegistrationTheAuditStatusOrBinding() {
		login(KEEPER);
		ShopkeeperFunctionActivity a = functions("1");
		assertEquals(str(R.string.purchase_function), text(a, R.id.title_name));
		ListView list = a.listView;
		assertEquals(4, a.adapter.getCount());
		View first = row(list, 0);
		assertEquals("Shop function（Shop）", text(first, R.id.the_name));
		assertEquals("299", text(first, R.id.price));
		assertEquals(str(R.string.perfect_information), text(first, R.id.perfect_information));
		// Rows 1 and 2 carry the same audit_progress label but open different audit screens below,
		// so the label alone does not tell their states apart.
		assertEquals(str(R.string.audit_progress), text(row(list, 1), R.id.perfect_information));
		assertEquals(str(R.string.audit_progress), text(row(list, 2), R.id.perfect_information));
		assertEquals(str(R.string.the_see), text(row(list, 3), R.id.perfect_information));
		shot(a, "functions");

		first.findViewById(R.id.perfect_information).performClick();
		// nextName takes this intent off the queue, so the next() after the following click reads
		// that click's intent rather than this one.
		assertEquals(ShopkeeperPerfectInformationActivity.class.getName(), nextName(a));
		assertEquals("1", PrefsManager.getInstance().getPreferences().getString("ShopkeeperCTYPE", ""));

		row(list, 1).findViewById(R.id.perfect_information).performClick();
		ShopkeeperAuditStatusActivity review = next(a, ShopkeeperAuditStatusActivity.class);
		assertEquals(str(R.string.in_package), text(review, R.id.title_name));
		assertEquals(View.VISIBLE, review.findViewById(R.id.audit_havein_hand).getVisibility());
		assertEquals(View.GONE, review.findViewById(R.id.right_text_btn).getVisibility());
		shot(review, "audit-under-review");

		row(list, 2).findViewById(R.id.perfect_information).performClick();
		ShopkeeperAuditStatusActivity failed = next(a, ShopkeeperAuditStatusActivity.class);
		assertEquals(str(R.string.audit_failure), text(failed, R.id.title_name));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.audit_failure).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.audit_havein_hand).getVisibility());
		shot(failed, "audit-failed");
		// On a failed audit the right button reopens the registration form and finishes the status
		// screen.
		failed.findViewById(R.id.right_text_btn).performClick();
		assertEquals(ShopkeeperPerfectInformationActivity.class.getName(), nextName(failed));
		assertTrue(failed.isFinishing());

		row(list, 3).findViewById(R.id.perfect_information).performClick();
		Intent binding = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopkeeperBindingProductActivity.class.getName(), binding.getComponent().getClassName());
		// The last row opens binding with type "2", the same extra the binding tests below start
		// with.
		assertEquals("2", binding.getStringExtra("type"));
	}

	@Test
	public void theOtherListsOfferRenewalAndAUserWithoutFunctionsSeesTheEmptyView() {
		login(KEEPER);
		// Status "4" gives the overdue list, whose row button reads buy_again and starts a screen
		// with gid "902"; in the status "2" list the same button is hidden.
		ShopkeeperFunctionActivity expired = functions("4");
		assertEquals(str(R.string.overdue_function), text(expired, R.id.title_name));
		View renew = row(expired.listView, 0).findViewById(R.id.perfect_information);
		assertEquals(str(R.string.buy_again), ((android.widget.TextView) renew).getText().toString());
		renew.performClick();
		assertEquals("902", shadowOf(expired).getNextStartedActivity().getStringExtra("gid"));
		assertEquals(View.GONE, row(functions("2").listView, 0).findViewById(R.id.perfect_information).getVisibility());

		// Logging in as the buyer within the same test swaps the user, and with no functions the
		// screen shows its empty view and never sets an adapter.
		login(BUYER);
		ShopkeeperFunctionActivity none = functions("1");
		assertEquals(View.VISIBLE, none.noDataLayout.getVisibility());
		assertNull(none.adapter);
	}

	/** The binding screen as an approved function row opens it. */
	private static ShopkeeperBindingProductActivity binding(String type) {
		ShopkeeperBindingProductActivity a = start(ShopkeeperBindingProductActivity.class,
				intent(ShopkeeperBindingProductActivity.class).putExtra("type", type));
		// Waits for the screen's busy flag to read true before any typing; the shop-tab check
		// further down waits on the same flag.
		until(() -> a.busy);
		return a;
	}

	/**
	 * Validation answers come back as toasts at once, so callers read toast() right after this;
	 * server answers are awaited with toasted instead.
	 */
	private static void bind(ShopkeeperBindingProductActivity a, String name, String pwd) {
		type(a, R.id.input_name, name);
		type(a, R.id.input_login_password, pwd);
		a.findViewById(R.id.the_binding).performClick();
	}

	@Test
	public void bindingWithNoOneLoggedInOpensTheLoginScreenOnce() {
		ShopkeeperBindingProductActivity a = start(ShopkeeperBindingProductActivity.class,
				intent(ShopkeeperBindingProductActivity.class).putExtra("type", "2"));
		// With nobody logged in the screen starts the login screen; the second nextName returning
		// null shows it was started only once.
		assertEquals(LoginActivity.class.getName(), nextName(a));
		assertNull(nextName(a));
	}

	@Test
	public void aMallAccountIsBoundAndItsQrCodeShownAndShared() {
		login(KEEPER);
		ShopkeeperBindingProductActivity a = binding("2");
		assertEquals(View.VISIBLE, a.enterLayout.getVisibility()); // no mall bound yet
		assertEquals(str(R.string.the_market_name), text(a, R.id.the_name));
		bind(a, "RiversideMall", "wrong1");
		// A wrong password gets an error toast from the server and leaves the entry form in place.
		toasted(R.string.bind_nameorpassword_error);
		assertEquals(View.VISIBLE, a.enterLayout.getVisibility());
		shot(a, "binding-form");

		bind(a, "RiversideMall", "mall123");
		until(() -> a.qrCodeLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.enterLayout.getVisibility());
		assertEquals("RiversideMall", text(a, R.id.product_name));
		assertNotNull(((ImageView) a.findViewById(R.id.iv_qr_image)).getDrawable());
		shot(a, "binding-qr");

		a.findViewById(R.id.the_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The share button starts a chooser, and the send intent it offers sits in the chooser's
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		String base = "http://127.0.0.1:" + server.port();
		assertEquals(str(R.string.invite_download) + "RiversideMall " + base + "/share/mall/20002",
				send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(base + "/static/share-mall-200x200.png", send.getStringExtra("imageUrl"));

		// the shop tab: its account is bound already, so its QR code shows at once
		a.findViewById(R.id.the_shops).performClick();
		// Waits on the name too, since the mall's name is still on screen right after the tab
		// switch and busy alone could already read true.
		until(() -> a.busy && "CornerShop".equals(text(a, R.id.product_name)));
		assertEquals(View.VISIBLE, a.qrCodeLayout.getVisibility());
	}

	@Test
	public void bindingChecksTheNameAndPasswordAndRefusesAnAccountBoundElsewhere() {
		// The checks run in this order: empty name, a name containing a space, empty password,
		// then an account the server reports as bound already.
		login(BUYER);
		ShopkeeperBindingProductActivity a = binding("2");
		bind(a, "", "x");
		assertEquals("Please enter the account", toast()); // the shop account, not a phone number
		bind(a, "Harbour Mall", "x");
		assertEquals(str(R.string.toast_reminder_colourful18), toast());
		bind(a, "HarbourMall", "");
		assertEquals(str(R.string.toast_reminder_colourful14), toast());
		bind(a, "HarbourMall", "harbour1");
		// Only this last refusal comes from the server, so it is awaited rather than read at once.
		toasted(R.string.has_been_bound);
		assertEquals(View.VISIBLE, a.enterLayout.getVisibility());
	}
}
