/*
 * Covers the title bar's QR page: the shop's code is decoded with BarCodeActivityTest's helpers,
 * and the tests check sharing through Android's chooser and a round trip to CaptureActivity. A
 * scan result replaces the page's own code with the linkified text and changes what the share
 * button sends. A cancelled result leaves the page as it was. setUp resets the static user and
 * shop id, so each test starts from the plain download link of shop 238.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import app.shop.Constants;
import com.belrerel.store.sdk.qrcode.activity.CaptureActivity;
import com.belrerel.store238.R;
import support.Shots;
import support.ServedTest;

/** The QR page of the title bar: the shop's code, shared through ShareHelper, and scanning a code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarCodeTestActivityTest extends ServedTest {

	@Before
	public void setUp() {
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
		Constants.userId = 238;
	}

	/** The share Android's chooser was handed (the ShareSDK stand-in's way of showing the share). */
	static Intent sharedThroughChooser() {
		// Takes the next started intent from the application-wide record and checks that it is a
		// chooser; each call consumes one intent, and the wrapped share is its EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sharesTheShopsDownloadLinkThenShowsAndSharesAScannedCode() throws Exception {
		BarCodeTestActivity page = BarCodeActivityTest.open(BarCodeTestActivity.class);
		// All expected links are built from the test server's host and port.
		String base = "http://127.0.0.1:" + server.port();
		assertEquals("My QR code", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
		assertEquals(base + "/download/238", BarCodeActivityTest.qrText(page));
		Shots.save(page, "qrpage");

		page.findViewById(R.id.qr_code_share).performClick();
		Intent share = sharedThroughChooser();
		// The subject is the app name, the text is a fixed sentence plus the download link, and
		// imageUrl points at a 200x200 share image for shop 238.
		assertEquals("Store", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Shop with us on your phone: scan the code to get the app " + base + "/download/238",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(base + "/static/share-238-200x200.png", share.getStringExtra("imageUrl"));

		page.findViewById(R.id.btn_scan_barcode).performClick();
		// The scanner is started for a result; receiveResult then delivers a scan text under the
		// "result" extra.
		Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(page).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("result", "Visit https://shop.example/goods/42 or call 13800000001"));
		TextView result = (TextView) page.findViewById(R.id.tv_scan_result);
		assertEquals("Visit https://shop.example/goods/42 or call 13800000001", result.getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.scan_results_view).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.my_qr_code).getVisibility());
		// The result view linkifies web URLs and phone numbers in text order, so the URL comes
		// first and the number follows as a tel: link.
		URLSpan[] links = result.getUrls();
		assertEquals("https://shop.example/goods/42", links[0].getURL());
		assertEquals("tel:13800000001", links[1].getURL());
		Shots.save(page, "scanresult");

		page.findViewById(R.id.qr_code_share).performClick();
		// After a scan, the shared text is the scanned text followed by a space and the download
		// link.
		assertEquals("Visit https://shop.example/goods/42 or call 13800000001 " + base + "/download/238",
				sharedThroughChooser().getStringExtra(Intent.EXTRA_TEXT));
		// This button brings back the page's own code and hides itself.
		page.findViewById(R.id.btn_scan_my_qrcode).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.my_qr_code).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.btn_scan_my_qrcode).getVisibility());
	}

	@Test
	public void aCancelledScanChangesNothing() throws Exception {
		BarCodeTestActivity page = BarCodeActivityTest.open(BarCodeTestActivity.class);
		page.findViewById(R.id.btn_scan_barcode).performClick();
		// A cancelled result carries no data intent, so the page must leave both views as they
		// were without reading any extra.
		shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.my_qr_code).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.scan_results_view).getVisibility());
	}
}
