/*
 * Runs the QR scanner end to end. It opens CaptureActivity through the intent the QR page's scan
 * button starts, then brings up the camera preview by firing the preview surface's callbacks by
 * hand. It feeds one generated NV21 frame holding a QR code to the camera's preview callback and
 * waits until the activity finishes. Success means the "result" extra carries the code's text, the
 * beep player is playing and the vibrator ran for 200 ms. A second test leaves the camera
 * permission ungranted and follows the PermissionsActivity refusal. The shop server is started
 * once for the class, and its url becomes ApiUrls.baseUrl before each test.
 */
package com.belrerel.store.sdk.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import api2.ApiUrls;
import camera.CameraManager;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.ui.activity.BarCodeTestActivity;
import com.belrerel.store238.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import shopserver.ShopServer;
import support.AppSession;
import support.Shots;

/** The scanner, opened from the QR page: a camera frame holding a QR code comes back as its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

	private static ShopServer server;
	/**
	 * The MediaPlayer most recently created during the test, captured by the create listener in
	 * setUp so the beep can be checked afterwards.
	 */
	private MediaPlayer beep;

	@BeforeClass
	public static void startServer() {
		server = ShopServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		ApiUrls.baseUrl = server.url();
		// Every media source reports a 200 ms duration and no preparation delay, so a player made
		// for the beep can be prepared and started at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> beep = player);
	}

	/** The scanner as the QR page's scan button starts it. */
	private static CaptureActivity openFromQrPage() {
		BarCodeTestActivity page = Robolectric.buildActivity(BarCodeTestActivity.class).setup().get();
		page.findViewById(R.id.btn_scan_barcode).performClick();
		// The scanner is built from the very intent the page started, so it gets the same extras
		// it would get in the app.
		Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
	}

	/** A preview frame (NV21) of the camera's size, grey-white, with the QR code of text in its middle. */
	private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
		// The code takes half the shorter side: a 640×480 preview would carry a 240-pixel code in
		// its middle.
		int side = Math.min(width, height) / 2;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 holds width × height luma bytes followed by half as many interleaved chroma bytes.
		// Filling everything with 128 (neutral chroma) and then the luma plane with 230 gives a
		// colourless light frame.
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, width * height, (byte) 230);
		int left = (width - code.getWidth()) / 2;
		int top = (height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				// Only the luma plane is written, row by row: dark modules become 20 and light
				// ones 235, at index (top + y) × width + left + x.
				frame[(top + y) * width + left + x] = code.get(x, y) ? (byte) 20 : (byte) 235;
			}
		}
		return frame;
	}

	@Test
	public void aFrameHoldingAQrCodeIsDecodedToItsTextWithABeep() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity scanner = openFromQrPage();
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		// The preview surface is not created by itself in this environment, so each registered
		// callback is told it exists. That is what makes the activity open the camera and start
		// previewing.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// the device's camera, as Robolectric's camera stand-in holds it once opened
		Field opened = CameraManager.class.getDeclaredField("camera");
		// The field is private, so it is read by reflection from the CameraManager instance.
		opened.setAccessible(true);
		Camera camera = (Camera) opened.get(CameraManager.get());
		assertTrue(shadowOf(camera).isPreviewing());
		// The frame is built at the preview size the camera reports, so its dimensions match what
		// the preview callback is set up for.
		Camera.Size size = camera.getParameters().getPreviewSize();
		Shots.save(scanner, "scanner");

		String text = "https://shop.example/goods/42?from=qr";
		shadowOf(camera).invokePreviewCallback(frameWithQrCode(text, size.width, size.height));
		// Waits until the activity finishes, which is how it hands back the decoded text.
		AppSession.until(scanner::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals(text, shadowOf(scanner).getResultIntent().getStringExtra("result"));
		assertTrue(beep.isPlaying());
		Vibrator vibrator = (Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void asksForTheCameraFirstAndClosesWhenRefused() {
		CaptureActivity scanner = openFromQrPage();
		// Without the camera permission granted, the first activity started is
		// PermissionsActivity, with CAMERA first in its "permissions" extra.
		Intent ask = shadowOf(scanner).getNextStartedActivity();
		assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(Manifest.permission.CAMERA, ask.getStringArrayExtra("permissions")[0]);
		// Delivering the denied result makes the scanner finish without setting any result intent.
		shadowOf(scanner).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
		assertTrue(scanner.isFinishing());
		assertNull(shadowOf(scanner).getResultIntent());
	}
}
