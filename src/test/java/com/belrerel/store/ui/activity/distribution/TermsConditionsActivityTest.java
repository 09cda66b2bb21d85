/*
 * Checks which view the terms screen shows once its requests answer. A user without an application
 * gets the terms page with a consent row. Otherwise a status view appears, whose title, text and
 * buttons follow the astatus the server holds for the logged-in user. Each test seeds the server's
 * applications data keyed by user id, logs in, and starts the screen through terms, which waits
 * until one of the two views is visible. The server comes from ServedTest.
 */
package com.belrerel.store.ui.activity.distribution;

import static com.belrerel.store.ui.activity.distribution.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store238.R;
import shopserver.ShopServer;
import support.AppSession;
import support.GoodsScreens;
import support.ServedTest;

/** The franchise terms, or the status of the user's application (Upgrade/getCustomerAstatus, Upgrade/getProtocol). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TermsConditionsActivityTest extends ServedTest {

	@Before
	public void loggedOut() {
		// The user is cleared so that each test logs in on its own. The default seed gives an
		// application only to user 10002 and leaves user 10001 without one.
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
		server.seed("applications", "{\"10002\": {\"astatus\": \"6\"}}");
	}

	private static TermsConditionsActivity terms() {
		TermsConditionsActivity a = start(TermsConditionsActivity.class);
		// The consent row alone does not end the wait, which also needs either the terms layout or
		// the status view to be visible, because the reply decides which one appears.
		until(() -> a.findViewById(R.id.consent_clause_lay).getVisibility() == View.VISIBLE
				&& (a.findViewById(R.id.terms_and_conditions_lay).getVisibility() == View.VISIBLE
						|| a.findViewById(R.id.application_status).getVisibility() == View.VISIBLE));
		return a;
	}

	@Test
	public void aUserWithoutAnApplicationReadsTheTermsAndConsentOpensTheApplication() {
		AppSession.login("13800000001", "123456");
		TermsConditionsActivity a = terms();
		assertEquals(text(R.string.terms_and_conditions), shown(a, R.id.title_name));
		// The page URL is the server's URL with BASE_PATH removed, followed by the terms path.
		assertEquals(server.url().replace(ShopServer.BASE_PATH, "") + "/distribution/terms.html",
				shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.application_status).getVisibility());
		shot(a, "terms");
		a.findViewById(R.id.consent_clause_lay).performClick();
		opened(a, ApplyJoinActivity.class);
	}

	@Test
	public void submittedRejectedAndApprovedApplicationsShowTheirStatus() {
		AppSession.login("13800000001", "123456");
		// Reseeding before each start changes the reply for user 10001 without restarting
		// anything. With astatus 4 the screen shows the submitted text and hides both the reapply
		// button and the login name.
		server.seed("applications", "{\"10001\": {\"astatus\": \"4\"}}");
		TermsConditionsActivity a = terms();
		assertEquals(text(R.string.the_audit), shown(a, R.id.title_name));
		assertEquals(text(R.string.submit_successfully), shown(a, R.id.the_status));
		assertEquals(View.GONE, a.findViewById(R.id.right_text_btn).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.the_login_name).getVisibility());

		// With astatus 5 the screen shows the rejected title and text and offers a reapply button,
		// which opens ApplyJoinActivity.
		server.seed("applications", "{\"10001\": {\"astatus\": \"5\"}}");
		a = terms();
		assertEquals(text(R.string.audit_failure), shown(a, R.id.title_name));
		assertEquals(text(R.string.audit_failure2), shown(a, R.id.the_status));
		assertEquals(text(R.string.apply_again), shown(a, R.id.right_text_btn));
		shot(a, "terms-rejected");
		a.findViewById(R.id.right_text_btn).performClick();
		opened(a, ApplyJoinActivity.class);

		server.seed("applications", "{\"10002\": {\"astatus\": \"6\"}}");
		AppState.user = null; // logged out, so that the login screen doesn't close at once
		GoodsScreens.logIn("13800000002", "888888"); // the login screen keeps the phone for the login name
		// For the approved user, the login name is the phone entered on the login screen followed
		// by _238, shown next to the default password.
		a = terms();
		assertEquals(text(R.string.successful_application), shown(a, R.id.title_name));
		assertEquals("Login name: 13800000002_238", shown(a, R.id.the_login_name));
		assertEquals("Password: 123456（default）", shown(a, R.id.the_password));
		shot(a, "terms-approved");
	}

	@Test
	public void aStatusTheServerRefusesShowsFailureAndTheTerms() {
		AppSession.login("13800000001", "123456");
		// With a token the server refuses, the status lookup fails, so the screen shows the
		// failure toast and falls back to the terms title.
		AppState.user.put("token", "expired"); // the server answers 1004
		TermsConditionsActivity a = start(TermsConditionsActivity.class);
		until(() -> a.findViewById(R.id.terms_and_conditions_lay).getVisibility() == View.VISIBLE);
		assertEquals(text(R.string.failure), toast());
		assertEquals(text(R.string.terms_and_conditions), shown(a, R.id.title_name));
	}
}
