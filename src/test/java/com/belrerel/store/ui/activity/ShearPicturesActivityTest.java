/*
 * Sets the avatar from the profile screen: pick opens AccountManagementActivity, taps the avatar
 * row and a popup option, then starts ShearPicturesActivity with the intent the profile started.
 * The first test answers the gallery request with a picture file, rotates it, waits for the
 * storage client, saves, and checks the uploaded picture and the address kept after the re-login.
 * The second answers the camera request by writing into the FileProvider address it gave. Before
 * each test FileProviders is reset, the user cleared and the camera and storage permissions
 * granted.
 */
package com.belrerel.store.ui.activity;

import support.FileProviders;
import static com.belrerel.store.ui.activity.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store238.R;
import support.ServedTest;

/** The avatar: pick or take a photo, crop and rotate it (ShearPicturesActivity), upload it through the
 *  OSS SDK to the storage that User/getOSS names, send its address as clogo (User/updUserInfo), log in again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShearPicturesActivityTest extends ServedTest {

	@Before
	public void loggedOutWithPermissions() {
		// Permissions are granted up front, so the screen starts the gallery or camera intent
		// without asking.
		FileProviders.reset();
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** A 400x300 picture: red left half, blue right half. */
	private static void photo(OutputStream out) {
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// The whole picture is painted blue, then the clip limits the red fill to x 0 to 200, the
		// left half.
		b.eraseColor(Color.BLUE);
		Canvas c = new Canvas(b);
		c.clipRect(0, 0, 200, 300);
		c.drawColor(Color.RED);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
	}

	/** The avatar popup of the profile screen, as the user opens it, and the option picked. */
	private static ShearPicturesActivity pick(int option) {
		AccountManagementActivity profile = start(AccountManagementActivity.class);
		click(profile, R.id.the_head_image_lay);
		// The popup belongs to the profile screen; clicking an option there makes it start the
		// crop screen.
		profile.popupWindow.getContentView().findViewById(option).performClick();
		return start(ShearPicturesActivity.class, shadowOf(profile).getNextStartedActivity());
	}

	@Test
	public void aPickedPhotoIsCroppedRotatedUploadedAndBecomesTheAvatar() throws Exception {
		logIn("13800000001", "123456");
		ShearPicturesActivity a = pick(R.id.item_popupwindows_photo);
		IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (OutputStream out = new FileOutputStream(file)) {
			photo(out);
		}
		// The gallery answer is the file's Uri as the result data.
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		click(a, R.id.rotating_btn);
		// ossClient is set once User/getOSS has answered, and saving needs it.
		waitFor(() -> a.ossClient != null); // User/getOSS answered
		shot(a, "avatar-crop");

		click(a, R.id.save_btn);
		waitFor(a::isFinishing);
		assertEquals(text(R.string.send_success), toast());
		String clogo = AppState.user.get("clogo"); // after the re-login
		// The avatar address lies under the server's own port, in /shop-avatars/238/.
		assertTrue(clogo, clogo.startsWith("http://127.0.0.1:" + server.port() + "/shop-avatars/238/"));
		try (InputStream in = new URL(clogo).openStream()) {
			Bitmap uploaded = BitmapFactory.decodeStream(in);
			// The 400x300 picture comes back square, the shape of the crop frame.
			assertEquals(uploaded.getWidth(), uploaded.getHeight()); // the square frame
		}

		AccountManagementActivity profile = start(AccountManagementActivity.class);
		ImageView head = profile.findViewById(R.id.the_head_image);
		// The profile loads the new avatar from its address after opening, so the test waits for a
		// bitmap.
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
		shot(profile, "avatar-profile");
	}

	@Test
	public void aPhotoTakenWithTheCameraIsShownForCropping() throws Exception {
		logIn("13800000002", "888888");
		// as on a device, the public camera folder lies inside the external storage (FileProvider's external-path)
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
		ShearPicturesActivity a = pick(R.id.item_popupwindows_camera);
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is given a content address of the app's FileProvider, not a file path.
		assertEquals("com.belrerel.store238.fileprovider", output.getAuthority());
		// The photo is written where the camera would write it.
		try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
			photo(out);
		}
		// A camera answer carries no data; the screen reads the picture from the address it passed
		// in EXTRA_OUTPUT.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertNotNull(((ImageView) a.findViewById(R.id.id_clipImageLayout)).getDrawable());
	}
}
