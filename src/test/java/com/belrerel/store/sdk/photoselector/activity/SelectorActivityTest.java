/*
 * Tests sending a post from SelectorActivity. The text and the photos in PhotoSelection are
 * uploaded to the storage whose settings come from the server, and the activity finishes with the
 * text and the uploaded addresses in its result. compose() waits until ossClient exists, because
 * sending needs those settings. Each test resets the base URL, the user and the mode, and the
 * After step empties the shared selection.
 */
package com.belrerel.store.sdk.photoselector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.sdk.photoselector.util.PhotoItem;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store238.R;
import support.Shots;
import support.AppSession;
import support.ServedTest;

/** Composing a post: a text and photos, uploaded to the storage the server names, handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectorActivityTest extends ServedTest {

	@Before
	public void setUp() {
		ApiUrls.baseUrl = server.url();
		AppState.user = null;
		// mode is static and other tests set it, so every test here fixes it first.
		PhotoSelectorConfig.mode = 9;
	}

	@After
	public void clear() {
		PhotoSelection.selectedPhotos.clear();
	}

	static PhotoItem photo(String name, int colour) throws Exception {
		PhotoItem item = new PhotoItem();
		// Reuses PhotoPickerTest's solid-colour picture; only the path is set on the item.
		item.setPath(PhotoPickerTest.picture(name, colour).getPath());
		return item;
	}

	/** The screen, once the storage settings have come. */
	static SelectorActivity compose() {
		SelectorActivity compose = Robolectric.buildActivity(SelectorActivity.class).setup().get();
		AppSession.until(() -> compose.ossClient != null);
		return compose;
	}

	@Test
	public void uploadsTheChosenPhotosAndHandsTextAndAddressesBack() throws Exception {
		AppSession.login("13800000001", "123456");
		// The photos are added before the screen opens, so it starts with them selected.
		PhotoSelection.add(photo("red.png", Color.RED));
		PhotoSelection.add(photo("blue.jpg", Color.BLUE));
		SelectorActivity compose = compose();
		((EditText) compose.findViewById(R.id.edittext)).setText("Two photos of the new shop");
		Shots.save(compose, "compose");
		compose.findViewById(R.id.selectimg_send).performClick();
		// Sending runs asynchronously, so the test waits until the activity finishes itself.
		AppSession.until(compose::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());
		Intent result = shadowOf(compose).getResultIntent();
		assertEquals("Two photos of the new shop", result.getStringExtra(SelectorActivity.EXTRA_CONTENT));
		ArrayList<String> paths = result.getStringArrayListExtra(SelectorActivity.EXTRA_PATHS);
		assertEquals(2, paths.size());
		// keys: shop/token_time_index, the first a .png name (re-encoded as JPEG, as the code does)
		String token = AppState.user.get("token");
		// The first argument prints the path if the match fails; the port of the local storage
		// varies between runs.
		assertTrue(paths.get(0), paths.get(0).matches("http://127\\.0\\.0\\.1:\\d+/shop-avatars/238/" + token + "_\\d+_0\\.png"));
		assertTrue(paths.get(1), paths.get(1).endsWith("_1.jpg"));
		for (String path : paths) {
			// Each address is fetched back, and both begin with the JPEG marker bytes FF D8, even
			// the one named .png.
			try (InputStream in = new URL(path).openStream()) {
				byte[] head = in.readNBytes(3);
				assertEquals(0xFF, head[0] & 0xFF); // the storage kept the JPEG
				assertEquals(0xD8, head[1] & 0xFF);
			}
		}
		// A successful send empties the shared selection.
		assertEquals(0, PhotoSelection.selectedPhotos.size());
	}

	@Test
	public void refusesAnEmptyOrTooLongPostAndLetsAFailedUploadBeSentAgain() throws Exception {
		SelectorActivity compose = compose();
		EditText text = (EditText) compose.findViewById(R.id.edittext);
		compose.findViewById(R.id.selectimg_send).performClick();
		// An empty text is refused first; then a 501-character text is refused as too long.
		assertEquals(compose.getString(R.string.cannot_be_empty2), ShadowToast.getTextOfLatestToast());
		text.setText(new String(new char[501]).replace('\0', 'a'));
		compose.findViewById(R.id.selectimg_send).performClick();
		assertEquals(compose.getString(R.string.edit_content_characters), ShadowToast.getTextOfLatestToast());

		// a photo whose file is gone by the time it is sent
		text.setText("Shop front");
		PhotoItem gone = photo("gone.jpg", Color.GREEN);
		// The file is deleted after its item is made, so the upload fails at send time.
		new File(gone.getPath()).delete();
		PhotoSelection.add(gone);
		compose.findViewById(R.id.selectimg_send).performClick();
		// A failed upload shows send_fail, leaves the screen open and sets uploadEnabled back to
		// true, so the post can be sent again.
		AppSession.until(() -> ShadowToast.getTextOfLatestToast().equals(compose.getString(R.string.send_fail)));
		assertFalse(compose.isFinishing());
		assertTrue(compose.uploadEnabled);

		// Swapping the missing photo for a real one and sending again succeeds with a single
		// address.
		PhotoSelection.selectedPhotos.set(0, photo("front.jpg", Color.GREEN));
		compose.findViewById(R.id.selectimg_send).performClick();
		AppSession.until(compose::isFinishing);
		assertEquals(1, shadowOf(compose).getResultIntent().getStringArrayListExtra(SelectorActivity.EXTRA_PATHS).size());
	}
}
