/*
 * Checks the address list screen opened with from "1", against the addresses the shop server holds
 * for each test account. open builds the screen and waits for the asynchronous load to finish.
 * reloaded waits for a new adapter object, which marks the reload after a change, and returns that
 * change's toast. open, row, text and shot are static so the editor and pick tests reuse them.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedTest;
import support.Shots;

/** The address list as the account screen opens it (from "1"): rows, default, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressActivityTest extends ServedTest {

	@Before
	public void reset() {
		ApiUrls.baseUrl = server.url();
	}

	/** AddressActivity started as AccountManagementActivity starts it, once its list is in. */
	static AddressActivity open(String from) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
		intent.putExtra("from", from);
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
		// Either condition ends the wait, so both a filled list and an empty account's no-data
		// view can be opened with this helper.
		AppSession.until(() -> a.adapter != null || a.noDataLayout.getVisibility() == View.VISIBLE);
		return a;
	}

	public static View row(AddressActivity a, int i) {
		// getChildAt indexes the rows currently laid out, so index i is the i-th address only
		// while the list sits at its top.
		return a.addressList.getChildAt(i);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Waits for the reload that follows a change, and returns its toast. */
	private static String reloaded(AddressActivity a) {
		// The comparison is by identity; an adapter object reused across reloads would not end the
		// wait.
		Object before = a.adapter;
		AppSession.until(() -> a.adapter != before);
		return ShadowToast.getTextOfLatestToast();
	}

	public static void shot(View view, String name) throws Exception {
		// Runs pending main-looper work so the layout is complete before the screen is drawn to a
		// file.
		shadowOf(Looper.getMainLooper()).idle();
		Shots.asIs(view, "address-shots", name);
	}

	@Test
	public void listsTheAddressesSetsADefaultAndDeletesOneAfterItsConfirm() throws Exception {
		AppSession.login("13800000001", "123456");
		AddressActivity a = open("1");

		assertEquals(3, a.addressList.getCount());
		assertEquals("Li Lei", text(row(a, 0), R.id.name));
		assertEquals("13800000001", text(row(a, 0), R.id.phone));
		assertEquals("广东省深圳市南山区12 Keyuan Road", text(row(a, 0), R.id.address));
		assertEquals("浙江省杭州市西湖区88 Wensan Road", text(row(a, 1), R.id.address));
		// This account has three addresses and the first is the default: its box is ticked and its
		// label reads "Default address".
		assertTrue(((CheckBox) row(a, 0).findViewById(R.id.check_box)).isChecked());
		assertEquals("Default address", text(row(a, 0), R.id.select_all_text));
		assertEquals("Set as default", text(row(a, 1), R.id.select_all_text));
		shot(a.getWindow().getDecorView(), "address-list");

		// Ticking the third row's box makes it the default; after the reload, only that row is
		// ticked.
		row(a, 2).findViewById(R.id.check_box).performClick();
		assertEquals(a.getString(R.string.modify_success), reloaded(a));
		assertFalse(((CheckBox) row(a, 0).findViewById(R.id.check_box)).isChecked());
		assertTrue(((CheckBox) row(a, 2).findViewById(R.id.check_box)).isChecked());
		assertEquals("Default address", text(row(a, 2), R.id.select_all_text));

		row(a, 1).findViewById(R.id.the_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Delete this address?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		shot(confirm.getWindow().getDecorView(), "address-delete-confirm");
		confirm.findViewById(R.id.positiveButton).performClick(); // "cancel"
		// Cancelling closes the dialog and deletes nothing, so all three rows remain.
		assertFalse(confirm.isShowing());
		assertEquals(3, a.addressList.getCount());

		row(a, 1).findViewById(R.id.the_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick(); // "determine"
		assertEquals("Deleted", reloaded(a));
		// After the delete, two rows remain and the former third row moves up to index 1.
		assertEquals(2, a.addressList.getCount());
		assertEquals("Zhang Wei", text(row(a, 1), R.id.name));
	}

	@Test
	public void aUserWithoutAddressesSeesTheNoDataView() throws Exception {
		AppSession.login("13800000002", "888888");
		AddressActivity a = open("1");

		assertEquals(View.VISIBLE, a.noDataLayout.getVisibility());
		assertEquals(View.GONE, a.addressList.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.new_address).getVisibility());
		shot(a.getWindow().getDecorView(), "address-list-empty");
	}

	@Test
	public void refusedChangesShowTheirFailureToasts() {
		AppSession.login("13800000001", "123456");
		AddressActivity a = open("1");
		// The stored token is replaced so the server refuses the following changes.
		AppState.user.put("token", "stale");

		row(a, 1).findViewById(R.id.check_box).performClick();
		// The wait is on the toast count, since the refusal is seen through its toast.
		AppSession.until(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(a.getString(R.string.modify_failed), ShadowToast.getTextOfLatestToast());

		row(a, 1).findViewById(R.id.the_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		AppSession.until(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Delete failed", ShadowToast.getTextOfLatestToast());
	}
}
