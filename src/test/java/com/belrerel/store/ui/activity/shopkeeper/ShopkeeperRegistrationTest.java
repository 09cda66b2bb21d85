/*
 * Walks through shop registration from the function list's first row: the form's checks in order,
 * adding a logo and business photos from the album, uploading them and submitting. setUp grants
 * storage access and gives the device three 120 by 120 pictures, red, blue and green, which pick
 * selects by index. pick taps the grid's last cell, chooses the album from the popup, ticks the
 * pictures, confirms, then runs the form back through its lifecycle as a return from the album
 * would. After submitting, the test reads the uploaded URLs from the activity and fetches the logo
 * from the server.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import static com.belrerel.store.ui.activity.shopkeeper.Shop.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.widget.GridView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store.sdk.photoselector.activity.AlbumActivity;
import com.belrerel.store238.R;
import support.DeviceMedia;
import support.ServedTest;

/** Shop registration: name, address, introduction, a logo and business photos from the album, the uploads, Manager/addBindData. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopkeeperRegistrationTest extends ServedTest {

	@Before
	public void setUp() throws Exception {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
		// The album reads pictures from external storage, so the permission is granted before any
		// test runs.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		DeviceMedia.install();
		int[] colours = { Color.RED, Color.BLUE, Color.rgb(0, 160, 0) };
		for (int i = 0; i < colours.length; i++) {
			// Indexes 0, 1 and 2 in pick refer to these pictures in this order: red, blue, green.
			DeviceMedia.files.add(DeviceMedia.picture("shop" + i + ".png", 120, 120, colours[i]));
		}
	}

	private static void tapCell(GridView grid, int position) {
		// Builds the cell's view and passes the position as both position and id, which is all a
		// tap on a cell needs here.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Adds album pictures to a grid of the form: the add cell, the album, the pictures, done, back to the form. */
	private static void pick(ActivityController<ShopkeeperPerfectInformationActivity> form, int gridId, int... pictures) {
		ShopkeeperPerfectInformationActivity a = form.get();
		GridView grid = a.findViewById(gridId);
		// The add cell is the grid's last cell, however many pictures it already holds.
		tapCell(grid, grid.getAdapter().getCount() - 1);
		assertTrue(a.popupWindow.isShowing());
		a.popupWindow.getContentView().findViewById(R.id.item_popupwindows_photo).performClick();
		AlbumActivity album = next(a, AlbumActivity.class);
		GridView photos = album.findViewById(R.id.myGrid);
		for (int p : pictures) {
			tapCell(photos, p);
		}
		album.findViewById(R.id.ok_button).performClick();
		assertTrue(album.isFinishing());
		// The form only sees the album's choice when it comes back, so it is taken through pause,
		// stop, restart, start and resume.
		form.pause().stop().restart().start().resume();
	}

	private static void submit(ShopkeeperPerfectInformationActivity a) {
		a.findViewById(R.id.the_submit).performClick();
	}

	@Test
	public void theFormIsCheckedThePhotosUploadedAndTheShopSentForReview() throws Exception {
		login(KEEPER);
		ShopkeeperFunctionActivity functions = start(ShopkeeperFunctionActivity.class,
				intent(ShopkeeperFunctionActivity.class).putExtra("status", "1"));
		until(() -> functions.adapter != null);
		row(functions.listView, 0).findViewById(R.id.perfect_information).performClick();
		// The form is kept as a controller rather than started with Shop.next, so that pick can
		// drive its lifecycle.
		ActivityController<ShopkeeperPerfectInformationActivity> form = Robolectric
				.buildActivity(ShopkeeperPerfectInformationActivity.class, shadowOf(functions).getNextStartedActivity()).setup();
		ShopkeeperPerfectInformationActivity a = form.get();
		assertEquals("（" + str(R.string.the_picture_size) + "120*120）", text(a, R.id.the_picture_size));
		until(() -> a.ossClient != null); // User/getOSS answered

		// The checks run in this order: name, address, logo, business photos; the introduction is
		// filled in but has no separate check here.
		submit(a);
		assertEquals(str(R.string.the_apply_name_cant_be_empty), toast());
		type(a, R.id.the_apply_name, "CornerShop");
		submit(a);
		assertEquals(str(R.string.address_cant_be_empty), toast());
		type(a, R.id.the_business_address, "12 Harbour Road");
		type(a, R.id.brief_introduction, "Tea, rice and daily goods");
		submit(a);
		assertEquals(str(R.string.the_apply_logo_canot_empty), toast());

		pick(form, R.id.apply_logo_gridview, 0);
		assertEquals(1, a.logoList.size());
		submit(a);
		assertEquals(str(R.string.canot_empty5), toast());
		// Adds the blue and green pictures, so the business grid holds two.
		pick(form, R.id.business_gridview, 1, 2);
		assertEquals(2, a.businessList.size());
		shot(a, "registration");

		submit(a);
		until(a::isFinishing);
		assertEquals(str(R.string.submit_successfully), toast());
		// Submitting uploads the one logo and two business photos and keeps their URLs on the
		// activity.
		assertEquals(1, a.uploadedLogoUrls.size());
		assertEquals(2, a.uploadedBusinessUrls.size());
		String logo = a.uploadedLogoUrls.get(0);
		assertTrue(logo, logo.startsWith("http://127.0.0.1:" + server.port() + "/shop-avatars/"));
		try (java.io.InputStream in = new java.net.URL(logo).openStream()) { // the logo is in the storage
			int pixel = android.graphics.BitmapFactory.decodeStream(in).getPixel(5, 5); // red, as a JPEG
			// Loose bounds, above 240 for red and below 16 for blue, allow for the colour shift of
			// the compressed copy.
			assertTrue(Color.red(pixel) > 240 && Color.blue(pixel) < 16);
		}

		// the row is now under review
		ShopkeeperFunctionActivity again = start(ShopkeeperFunctionActivity.class,
				intent(ShopkeeperFunctionActivity.class).putExtra("status", "1"));
		// A fresh function list shows the first row under review, its description joining the name
		// and address with ", ".
		until(() -> again.adapter != null);
		assertEquals(str(R.string.audit_progress), text(row(again.listView, 0), R.id.perfect_information));
		assertEquals("CornerShop, 12 Harbour Road", text(row(again.listView, 0), R.id.describe));
	}
}
