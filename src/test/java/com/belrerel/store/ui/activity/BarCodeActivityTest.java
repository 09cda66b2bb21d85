/*
 * Tests the About screen's QR code and invitation code by decoding the drawn bitmap with zxing and
 * comparing the decoded text. setUp resets the static logged-in user and shop id before each test,
 * because both shape the encoded URL. open waits until the QR image has been set. qrText and open
 * are package-visible, so BarCodeTestActivityTest reuses them on its own screen.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import app.shop.Constants;
import com.belrerel.store238.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import support.AppSession;
import support.Shots;
import support.ServedTest;

/** About: the shop's QR code, made by QrCodeEncoder, and the user's invitation code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarCodeActivityTest extends ServedTest {

	@Before
	public void setUp() {
		ApiUrls.baseUrl = server.url();
		// The static login would otherwise carry over from an earlier test and add an invite to
		// the code.
		AppState.user = null;
		// Shop id 238 becomes the last path segment of the download link.
		Constants.userId = 238;
	}

	/** The text of the QR code the screen shows, read back with zxing (drawn on white, as on screen). */
	static String qrText(Activity screen) throws Exception {
		// Assumes the ImageView holds a BitmapDrawable; any other drawable throws
		// ClassCastException.
		Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
		// Transparent pixels of the code become white once it is drawn over an opaque white
		// bitmap, so the binarizer sees dark modules on a light ground.
		Bitmap onWhite = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
		onWhite.eraseColor(Color.WHITE);
		new Canvas(onWhite).drawBitmap(code, 0, 0, null);
		// getPixels fills a row-major ARGB array with a stride equal to the width, the layout
		// RGBLuminanceSource expects.
		int[] pixels = new int[onWhite.getWidth() * onWhite.getHeight()];
		onWhite.getPixels(pixels, 0, onWhite.getWidth(), 0, 0, onWhite.getWidth(), onWhite.getHeight());
		// decode throws when no code is found, which fails the calling test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(onWhite.getWidth(), onWhite.getHeight(), pixels)))).getText();
	}

	static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// The drawable is set only after loading finishes, so this wait keeps qrText from reading
		// a null drawable.
		AppSession.until(() -> ((ImageView) activity.findViewById(R.id.iv_qr_image)).getDrawable() != null);
		return activity;
	}

	static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void aLoggedInUserSeesTheInvitationCodeAndAQrCodeOfTheInvitationLink() throws Exception {
		AppSession.login("13800000001", "123456");
		BarCodeActivity about = open(BarCodeActivity.class);
		Shots.save(about, "about");
		assertEquals("About", ((TextView) about.findViewById(R.id.title_name)).getText().toString());
		// The invitation code comes from the served account of this phone.
		assertEquals("My invitation code: K7Q2M9", ((TextView) about.findViewById(R.id.invitation_code)).getText().toString());
		assertEquals(View.VISIBLE, visibility(about, R.id.the_explain));
		assertEquals(View.GONE, visibility(about, R.id.qr_code_textview));
		assertEquals("For Android V1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
		// The invitation code is appended to the download link as an invite query parameter.
		assertEquals("http://127.0.0.1:" + server.port() + "/download/238?invite=K7Q2M9", qrText(about));
	}

	@Test
	public void withoutAnInvitationTheQrCodeIsTheDownloadLinkAndForAnUnknownShopTheAppName() throws Exception {
		BarCodeActivity guest = open(BarCodeActivity.class);
		assertEquals("http://127.0.0.1:" + server.port() + "/download/238", qrText(guest));
		// Without an invitation, the plain text caption is shown in place of the invitation line.
		assertEquals(View.VISIBLE, visibility(guest, R.id.qr_code_textview));
		assertEquals(View.GONE, visibility(guest, R.id.invitation_code));

		AppSession.login("13800000002", "888888"); // has no invitation code
		BarCodeActivity noCode = open(BarCodeActivity.class);
		assertEquals(View.GONE, visibility(noCode, R.id.invitation_code));
		assertEquals("http://127.0.0.1:" + server.port() + "/download/238", qrText(noCode));

		Constants.userId = 999; // a shop the server doesn't know
		// For a shop the server does not know, the code holds only the app name instead of a URL.
		assertEquals("Store", qrText(open(BarCodeActivity.class)));
	}
}
