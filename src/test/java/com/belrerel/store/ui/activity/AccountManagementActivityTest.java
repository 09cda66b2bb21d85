/*
 * Checks the profile screen against the served account data. Each test logs in through the login
 * screen with Account.logIn, opens AccountManagementActivity and reads the nickname and gender
 * rows. Changes go through the screen's popupWindow. Saving answers asynchronously, so each test
 * waits with waitFor until the row text changes before checking AppState.user.
 */
package com.belrerel.store.ui.activity;

import static com.belrerel.store.ui.activity.Account.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store238.R;
import support.ServedEachTest;

/** The profile (AccountManagementActivity): nickname and gender shown and changed (User/updUserInfo). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountManagementActivityTest extends ServedEachTest {

	@Before
	public void loggedOut() {
		// AppState.user is static, so a login from an earlier test would otherwise leave this test
		// logged in.
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	private static String shown(AccountManagementActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theNicknameIsChangedThroughThePopupAndTheGenderStays() {
		logIn("13800000002", "888888");
		AccountManagementActivity a = start(AccountManagementActivity.class);
		// This account's stored nickname and gender come from the server's login reply.
		assertEquals("Test Shopkeeper", shown(a, R.id.the_nickname));
		assertEquals(text(R.string.the_woman), shown(a, R.id.the_gender));
		shot(a, "profile");

		click(a, R.id.the_nickname_lay);
		assertTrue(a.popupWindow.isShowing());
		View popup = a.popupWindow.getContentView();
		popup.findViewById(R.id.determine_btn).performClick();
		// Confirming with an empty name only shows this toast; the same popup is then filled in
		// and confirmed again.
		assertEquals(text(R.string.cannot_be_empty2), toast());
		((EditText) popup.findViewById(R.id.name)).setText("Corner Shop");
		popup.findViewById(R.id.determine_btn).performClick();

		waitFor(() -> shown(a, R.id.the_nickname).equals("Corner Shop"));
		assertFalse(a.popupWindow.isShowing());
		assertEquals(text(R.string.the_woman), shown(a, R.id.the_gender));
		// The nickname change leaves the stored gender at "2", the value shown as the_woman.
		assertEquals("2", AppState.user.get("sex"));
	}

	@Test
	public void aUserWithNoGenderStoredSavesANewNickname() {
		logIn("13800000001", "123456");
		AppState.user.remove("sex"); // as a login reply without a gender leaves it
		AccountManagementActivity a = start(AccountManagementActivity.class);
		click(a, R.id.the_nickname_lay);
		View popup = a.popupWindow.getContentView();
		((EditText) popup.findViewById(R.id.name)).setText("No Gender");
		popup.findViewById(R.id.determine_btn).performClick();
		// Saving must still work when the user map has no "sex" entry.
		waitFor(() -> shown(a, R.id.the_nickname).equals("No Gender"));
		assertFalse(a.popupWindow.isShowing());
	}

	@Test
	public void theGenderPopupTicksTheCurrentOneAndChangesIt() {
		logIn("13800000001", "123456");
		AccountManagementActivity a = start(AccountManagementActivity.class);
		assertEquals(text(R.string.the_man), shown(a, R.id.the_gender));
		click(a, R.id.the_gender_lay);
		View popup = a.popupWindow.getContentView();
		// The tick shows on the current gender, which is the_man for this account; the second tick
		// and the cancel row stay hidden.
		assertEquals(View.VISIBLE, popup.findViewById(R.id.image_btn).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.image_btn2).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.item_popupwindows_cancel).getVisibility());

		// Here this row chooses the_woman; afterwards AppState.user holds "2" and the nickname is
		// untouched.
		popup.findViewById(R.id.item_popupwindows_photo).performClick();
		waitFor(() -> shown(a, R.id.the_gender).equals(text(R.string.the_woman)));
		assertEquals("2", AppState.user.get("sex"));
		assertEquals("Test Buyer", shown(a, R.id.the_nickname));
	}

	@Test
	public void loggedOutTheRowsOpenTheLoginScreen() {
		AccountManagementActivity a = start(AccountManagementActivity.class);
		// getNextStartedActivity removes each intent it returns, so every row's click is checked
		// on its own.
		for (int row : new int[] { R.id.the_head_image_lay, R.id.the_nickname_lay, R.id.the_gender_lay, R.id.the_receipt_address_lay }) {
			click(a, row);
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// Logged out, none of the rows opens the popup.
		assertFalse(a.popupWindow.isShowing());
	}
}
