/*
 * Tests ApplyJoinActivity, the join form, against ServedTest's server. It covers typing the five
 * fields, adding photos to three grid groups, submitting, and the screens that follow. Each test
 * logs in and grants camera and storage permissions, then waits until the form has its OSS client
 * before doing anything. A photo is added by tapping a grid's last cell to open a popup, then
 * choosing camera or album. The camera is played by writing a JPEG to the capture intent's output
 * URI and answering OK. The checks cover the order of validation toasts, the leave-confirm dialog,
 * the permission screen, the album's per-group cap and the preview.
 */
package com.belrerel.store.ui.activity.distribution;

import static com.belrerel.store.ui.activity.distribution.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import com.belrerel.store.sdk.cameratake.PermissionsActivity;
import com.belrerel.store.sdk.photoselector.activity.AlbumActivity;
import com.belrerel.store.sdk.photoselector.activity.GalleryActivity;
import com.belrerel.store.sdk.photoselector.util.PhotoSelection;
import com.belrerel.store238.R;
import support.DeviceMedia;
import support.AppSession;
import support.FileProviders;
import support.ServedTest;

/** The application form, its checks, its photos (camera, album, preview), the uploads and Upgrade/upgradeFendian. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyJoinActivityTest extends ServedTest {

	@Before
	public void loggedInWithCameraPermission() {
		FileProviders.reset();
		ApiUrls.baseUrl = server.url();
		AppSession.login("13800000001", "123456");
		// Granted on the application, so the camera option captures straight away. The third test
		// denies CAMERA again to reach the permission screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/** The form, once User/getOSS has given it the storage settings. */
	private static ApplyJoinActivity form(ActivityController<ApplyJoinActivity> c) {
		// The controller is a parameter so a test can keep it and drive the lifecycle later.
		ApplyJoinActivity a = c.setup().get();
		// Photo uploads go through ossClient, so nothing is tapped until it is set.
		until(() -> a.ossClient != null);
		return a;
	}

	private static ApplyJoinActivity form() {
		return form(Robolectric.buildActivity(ApplyJoinActivity.class));
	}

	private static void tapCell(ApplyJoinActivity a, int gridId, int position) {
		GridView grid = (GridView) a.findViewById(gridId);
		// The cell view comes from the adapter rather than from the grid's children, so the tap
		// works whether or not that position has been laid out. The position is also passed as the
		// row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Taps the group's add tile and picks the popup's option. */
	private static void add(ApplyJoinActivity a, int gridId, int option) {
		// The add tile is always the last cell, at count - 1. The group must not be full, or this
		// cell would be a photo and no popup would show.
		tapCell(a, gridId, ((GridView) a.findViewById(gridId)).getAdapter().getCount() - 1);
		assertTrue(a.popupWindow.isShowing());
		a.popupWindow.getContentView().findViewById(option).performClick();
	}

	/** The camera app writes a width x height picture of colour where it was told and answers OK. */
	private static void shoot(ApplyJoinActivity a, Intent capture, int colour, int width, int height) throws Exception {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The output must be a content URI under the app's FileProvider authority, so the camera
		// app can write into the app's storage.
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("com.belrerel.store238.fileprovider", output.getAuthority());
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data, so the form has to read the picture from the output URI it
		// handed out.
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
	}

	private static void takePhoto(ApplyJoinActivity a, int gridId, int colour) throws Exception {
		add(a, gridId, R.id.item_popupwindows_camera);
		// getNextStartedActivity removes the capture intent that the camera option started. 64 x
		// 48 keeps the JPEG small.
		shoot(a, shadowOf(a).getNextStartedActivity(), colour, 64, 48);
	}

	private static void type(ApplyJoinActivity a, String company, String contact, String phone, String address, String legal) {
		int[] ids = { R.id.enterprise_name, R.id.the_contacts, R.id.telephone, R.id.address, R.id.legal_person };
		String[] texts = { company, contact, phone, address, legal };
		for (int i = 0; i < ids.length; i++) {
			((EditText) a.findViewById(ids[i])).setText(texts[i]);
		}
	}

	@Test
	public void anApplicationWithItsPhotosIsUploadedSentAndThenUnderReview() throws Exception {
		ApplyJoinActivity a = form();
		assertEquals(text(R.string.the_league), shown(a, R.id.title_name));
		type(a, "Futian Trading Co.", "Li Na", "13912345678", "1 Fuhua Road, Futian", "Li Na");
		takePhoto(a, R.id.photo_gridview, Color.RED);
		takePhoto(a, R.id.photo_gridview, Color.BLUE);
		takePhoto(a, R.id.business_gridview, Color.GREEN);
		takePhoto(a, R.id.door_gridview, Color.MAGENTA);
		// The door group's 2 is its one photo plus the add tile, so that group is not yet at its
		// cap.
		assertEquals(2, ((GridView) a.findViewById(R.id.photo_gridview)).getAdapter().getCount()); // full: no add tile
		assertEquals(2, ((GridView) a.findViewById(R.id.door_gridview)).getAdapter().getCount());
		shot(a, "apply-form");

		a.findViewById(R.id.the_submit).performClick();
		// Submitting uploads the four photos and then sends the form. Finishing is the sign that
		// all of it completed.
		until(a::isFinishing);
		assertEquals(text(R.string.submit_successfully), toast());
		// Each path list holds one entry for every photo uploaded from its group.
		assertEquals(2, a.photoPaths.size());
		assertEquals(1, a.businessPaths.size());
		assertEquals(1, a.doorPaths.size());
		try (InputStream in = new URL(a.businessPaths.get(0)).openStream()) { // stored in the OSS stand-in
			// Reading a pixel back proves the bytes stored for the business group are the green
			// picture taken for it, not another group's photo.
			int pixel = BitmapFactory.decodeStream(in).getPixel(5, 5);
			assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60); // the green licence photo
		}

		// Opening the terms screen afterwards shows the server now reports the submitted
		// application.
		TermsConditionsActivity terms = start(TermsConditionsActivity.class);
		until(() -> terms.findViewById(R.id.application_status).isShown());
		assertEquals(text(R.string.the_audit), shown(terms, R.id.title_name));
		shot(terms, "terms-submitted");
	}

	@Test
	public void theFieldsAndPhotoGroupsAreCheckedInOrderOneToastAtATime() throws Exception {
		ApplyJoinActivity a = form();
		// Each row fills one more field than the last, except that row 3 has a seven-digit phone
		// before row 4 completes it. Each submit press shows exactly one toast.
		String[][] steps = {
				{ "", "", "", "", "" }, { "Co", "", "", "", "" }, { "Co", "Li", "", "", "" },
				{ "Co", "Li", "1391234", "", "" }, { "Co", "Li", "13912345678", "", "" },
				{ "Co", "Li", "13912345678", "Road", "" }, { "Co", "Li", "13912345678", "Road", "Li" } };
		// toasts[i] is the toast expected after steps[i]. For example, index 3 pairs the phone
		// 1391234 with toast_reminder_colourful12, shown before the address is looked at.
		int[] toasts = { R.string.canot_empty2, R.string.contact_canot_empty, R.string.phone_number_canot_empty,
				R.string.toast_reminder_colourful12, R.string.address_cant_be_empty, R.string.canot_empty3, R.string.canot_empty4 };
		for (int i = 0; i < steps.length; i++) {
			type(a, steps[i][0], steps[i][1], steps[i][2], steps[i][3], steps[i][4]);
			a.findViewById(R.id.the_submit).performClick();
			assertEquals(text(toasts[i]), toast());
		}
		// Once every field is valid, canot_empty4 concerns the empty photo group. Filling each
		// group moves the toast to the next one: photo, then business, then door.
		takePhoto(a, R.id.photo_gridview, Color.RED);
		a.findViewById(R.id.the_submit).performClick();
		assertEquals(text(R.string.canot_empty5), toast());
		takePhoto(a, R.id.business_gridview, Color.GREEN);
		a.findViewById(R.id.the_submit).performClick();
		assertEquals(text(R.string.canot_empty6), toast());

		// leaving asks first
		a.findViewById(R.id.left_return_btn).performClick();
		assertEquals(text(R.string.the_exit_edit), shown(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
		// The negative button dismisses the question and keeps the form. The positive one then
		// lets it close.
		dialogButton(R.id.negativeButton);
		assertFalse(a.isFinishing());
		a.findViewById(R.id.left_return_btn).performClick();
		dialogButton(R.id.positiveButton);
		assertTrue(a.isFinishing());
	}

	@Test
	public void photosComeFromTheCameraAfterThePermissionScreenOrFromTheAlbumWithTheGroupsCap() throws Exception {
		// Camera is denied only in this test, so the camera option goes through
		// PermissionsActivity instead of capturing.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
		ActivityController<ApplyJoinActivity> c = Robolectric.buildActivity(ApplyJoinActivity.class);
		ApplyJoinActivity a = form(c);
		add(a, R.id.door_gridview, R.id.item_popupwindows_camera);
		Intent ask = opened(a, PermissionsActivity.class);
		// A denial starts nothing, and the form stays open. The same request intent is then
		// answered a second time with a grant, which is enough to start the capture.
		shadowOf(a).receiveResult(ask, PermissionsActivity.PERMISSIONS_DENIED, null);
		assertEquals(null, shadowOf(a).getNextStartedActivity()); // no camera
		shadowOf(a).receiveResult(ask, PermissionsActivity.PERMISSIONS_GRANTED, null);
		shoot(a, shadowOf(a).getNextStartedActivity(), Color.YELLOW, 3000, 2000); // a full-size camera photo
		assertEquals(1, a.doorList.size());
		assertEquals(750, a.doorList.get(0).getBitmap().getWidth()); // decoded at a quarter

		// the album: three pictures on the device, the ID group takes two
		DeviceMedia.install();
		for (int colour : new int[] { Color.RED, Color.BLUE, Color.CYAN }) {
			// Names are numbered by the list's current size, so the three pictures become pic0,
			// pic1 and pic2.
			DeviceMedia.files.add(DeviceMedia.picture("pic" + DeviceMedia.files.size() + ".png", 60, 40, colour));
		}
		// The album option starts AlbumActivity. next returns that album so its own grid can be
		// tapped.
		add(a, R.id.photo_gridview, R.id.item_popupwindows_photo);
		AlbumActivity album = next(a, AlbumActivity.class);
		GridView pictures = (GridView) album.findViewById(R.id.myGrid);
		for (int i = 0; i < 3; i++) {
			pictures.performItemClick(pictures.getAdapter().getView(i, null, pictures), i, i);
		}
		// The third tap goes past the photo group's cap of two and is refused with
		// only_choose_num. The first two stay selected.
		assertEquals(album.getString(R.string.only_choose_num), toast());
		album.findViewById(R.id.ok_button).performClick();
		// No result is delivered to the form. The selection is expected to appear once the form
		// goes through pause, stop, restart and resume.
		c.pause().stop().restart().start().resume();
		assertEquals(2, a.photoList.size());
		// Index 1 being the second device file shows selection order is kept and that the refused
		// third picture is not in the list.
		assertEquals(DeviceMedia.files.get(1).getPath(), a.photoList.get(1).getPath());
		// The door photo taken earlier is untouched by the album filling the photo group.
		assertEquals(1, a.doorList.size());
		shot(a, "apply-photos");

		tapCell(a, R.id.photo_gridview, 1); // a photo opens the preview
		Intent preview = opened(a, GalleryActivity.class);
		// position travels as a string and ID as an int. previewPhotos already holds the group's
		// two photos when the preview opens.
		assertEquals("1", preview.getStringExtra("position"));
		assertEquals(1, preview.getIntExtra("ID", 0));
		assertEquals(2, PhotoSelection.previewPhotos.size());
	}
}
