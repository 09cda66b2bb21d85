/*
 * Drives the photo selector screens under Robolectric. SelectorActivity opens a popup: its album
 * entry leads to AlbumActivity and GalleryActivity, and its camera entry goes through
 * PermissionsActivity to a capture intent. The album reads three solid-colour images that
 * DeviceMedia installs as device media in setUp. Selections live in the static
 * PhotoSelection.selectedPhotos list shared by every screen, which the After step clears.
 * PhotoSelectorConfig.mode is a static set per test, giving the cap of 2 in the first test.
 * Screens are chained by taking each started intent with next() and building the target activity
 * from it.
 */
package com.belrerel.store.sdk.photoselector.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store.sdk.photoselector.util.PhotoSelectorConfig;
import com.belrerel.store238.R;
import support.DeviceMedia;
import support.FileProviders;
import support.AppSession;
import support.Shots;
import support.ServedTest;

/** Picking photos from the album (with the caller's cap, preview and delete) and taking one with the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest extends ServedTest {

	@Before
	public void setUp() throws Exception {
		// The file providers are reset before each test; the camera test needs one for its output
		// URI.
		FileProviders.reset();
		ApiUrls.baseUrl = server.url();
		// DeviceMedia is installed before the files are added, and the album lists them in this
		// order: red, blue, green.
		DeviceMedia.install();
		int[] colours = { Color.RED, Color.BLUE, Color.rgb(0, 160, 0) };
		for (int i = 0; i < colours.length; i++) {
			DeviceMedia.files.add(picture("photo" + i + ".png", colours[i]));
		}
	}

	@After
	public void clear() {
		PhotoSelection.selectedPhotos.clear();
	}

	static File picture(String name, int colour) throws Exception {
		// Each picture is 120 by 90 in a single colour, so one decoded pixel identifies the photo.
		return DeviceMedia.picture(name, 120, 90, colour);
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Takes the intent of the last started activity, checks that it targets screen, and builds
		// and sets up that activity from the same intent so its extras pass through.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Taps the grid's cell at position. */
	static void tapCell(GridView grid, int position) {
		// performItemClick needs a view, so one is built from the adapter for position; the
		// position also serves as the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void picksUpToTheCallersCapPreviewsAndDeletesAndTheCallerGetsThemBack() throws Exception {
		// Read storage is granted before the album opens and lists the device images.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		PhotoSelectorConfig.mode = 2;
		ActivityController<SelectorActivity> caller = Robolectric.buildActivity(SelectorActivity.class).setup();
		SelectorActivity compose = caller.get();
		GridView composeGrid = (GridView) compose.findViewById(R.id.noScrollgridview);
		// The compose grid starts with only the add cell.
		AppSession.until(() -> composeGrid.getAdapter().getCount() == 1);
		tapCell(composeGrid, 0); // the add cell opens the camera / album popup
		assertTrue(compose.popupWindow.isShowing());
		compose.popupWindow.getContentView().findViewById(R.id.item_popupwindows_photo).performClick();

		AlbumActivity album = next(compose, AlbumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.myGrid);
		assertEquals(3, grid.getAdapter().getCount());
		tapCell(grid, 0);
		tapCell(grid, 2);
		// A third tap with 2 already chosen is refused with a toast; the count stays at 2/2 and
		// the second choice is files[2].
		tapCell(grid, 1); // over the cap of 2
		assertEquals(album.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
		assertEquals("Done(2/2)", ((TextView) album.findViewById(R.id.ok_button)).getText().toString());
		assertEquals(DeviceMedia.files.get(2).getPath(), PhotoSelection.selectedPhotos.get(1).getPath());
		Shots.save(album, "album");

		// Preview opens the gallery on the first of the two chosen photos; deleting it there
		// leaves only the green one.
		album.findViewById(R.id.preview).performClick();
		GalleryActivity gallery = next(album, GalleryActivity.class);
		TextView position = (TextView) gallery.findViewById(R.id.positiontextview);
		assertEquals("1/2", position.getText().toString());
		Shots.save(gallery, "gallery");
		gallery.findViewById(R.id.gallery_del).performClick();
		assertEquals("1/1", position.getText().toString());
		assertEquals(1, PhotoSelection.selectedPhotos.size());
		assertEquals(DeviceMedia.files.get(2).getPath(), PhotoSelection.selectedPhotos.get(0).getPath());

		// Done finishes the album; cycling the caller's lifecycle makes it reload its grid from
		// the shared list, giving the green photo plus the add cell.
		album.findViewById(R.id.ok_button).performClick();
		assertTrue(album.isFinishing());
		caller.pause().stop().restart().start().resume();
		AppSession.until(() -> composeGrid.getAdapter().getCount() == 2);
		// The pixel at (5, 5) of the first cell is green, so the grid shows the photo that was
		// kept.
		assertEquals(Color.rgb(0, 160, 0), ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView)
				composeGrid.getAdapter().getView(0, null, composeGrid).findViewById(R.id.item_grida_image))
				.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void takesAPhotoAfterTheCameraPermissionIsGranted() throws Exception {
		PhotoSelectorConfig.mode = 3;
		SelectorActivity compose = Robolectric.buildActivity(SelectorActivity.class).setup().get();
		// The camera entry is clicked straight after setup, through the popup the screen already
		// holds.
		compose.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();

		Intent ask = shadowOf(compose).getNextStartedActivity();
		// The camera button first starts PermissionsActivity to ask for the camera permission.
		assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
		PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
		assertEquals(Manifest.permission.CAMERA, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Granting both permissions and passing two zeros (PackageManager's granted code) makes
		// PermissionsActivity finish with PERMISSIONS_GRANTED, which is then fed back to the
		// caller.
		permissions.onRequestPermissionsResult(0, ask.getStringArrayExtra("permissions"), new int[] { 0, 0 });
		assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(permissions).getResultCode());
		shadowOf(compose).receiveResult(ask, PermissionsActivity.PERMISSIONS_GRANTED, null);

		// Only after that result does the caller start the capture intent, with an output URI from
		// the app's file provider.
		Intent capture = shadowOf(compose).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.belrerel.store238.fileprovider", output.getAuthority());
		// the camera app writes its shot where it was told
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(Color.MAGENTA);
		// Writing through the content resolver puts the JPEG into the file behind the provider
		// URI.
		try (OutputStream out = compose.getContentResolver().openOutputStream(output)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// RESULT_OK makes the shot the only selected photo: a .jpg with a readable bitmap and a
		// non-empty file.
		shadowOf(compose).receiveResult(capture, Activity.RESULT_OK, null);

		assertEquals(1, PhotoSelection.selectedPhotos.size());
		assertTrue(PhotoSelection.selectedPhotos.get(0).getPath().endsWith(".jpg"));
		assertNotNull(PhotoSelection.selectedPhotos.get(0).getBitmap());
		assertTrue(new File(PhotoSelection.selectedPhotos.get(0).getPath()).length() > 0);
	}
}
