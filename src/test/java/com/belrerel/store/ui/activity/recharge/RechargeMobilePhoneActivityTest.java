/*
 * Robolectric tests drive the phone credit screen against the test server, logged in before each
 * test. A typed number is grouped with spaces, looked up, and its attribution awaited; the amount
 * buttons then open payment with the digits only and a "from" of "4". A number can also come from
 * a contacts pick, answered by the nested provider. Amounts stay locked for partial, unknown or
 * edited numbers, and a lookup that answers for a number that has since changed is dropped.
 */
package com.belrerel.store.ui.activity.recharge;

import static com.belrerel.store.ui.activity.recharge.RechargeScreens.fromServices;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.next;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shot;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shown;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedTest;

/** Mobile credit as the personal centre's "Phone top-up" service opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeMobilePhoneActivityTest extends ServedTest {

	@Before
	public void login() {
		ApiUrls.baseUrl = server.url();
		AppSession.login("13800000001", "123456");
	}

	/** The phone's contacts: Li Lei (id 7) with one number, written with spaces. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.getPath().startsWith("/contacts/")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { uri.getLastPathSegment(), "Li Lei" });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// The number is stored with spaces so that the screen's removal of spaces can be
			// checked. Any other id, or a null argument array, gives an empty cursor.
			if (args != null && "7".equals(args[0])) {
				c.addRow(new Object[] { "186 0001 2222" });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded. The remaining write and type methods
			// do nothing, since the screen only reads.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static RechargeMobilePhoneActivity open() {
		RechargeMobilePhoneActivity a = fromServices(RechargeMobilePhoneActivity.class, "Phone top-up");
		assertEquals(text(R.string.mobile_phone_recharge), shown(a, R.id.title_name));
		return a;
	}

	/** Waits until the lookup's answer shows. */
	private static void shows(RechargeMobilePhoneActivity a, String attribution) {
		AppSession.until(() -> a.attribution.getVisibility() == View.VISIBLE && a.attribution.getText().toString().equals(attribution));
	}

	@Test
	public void aTypedNumberIsLookedUpAndAnAmountGoesToPayment() {
		RechargeMobilePhoneActivity a = open();
		a.mobilePhone.setText("13800001111");
		// The field regroups 11 digits as 3-4-4 while the intent further down carries the plain
		// digits.
		assertEquals("138 0000 1111", a.mobilePhone.getText().toString());
		shows(a, "广东省深圳市移动");
		shot(a, "mobile");

		// For phone credit the price and the amount are the same, so both "money" and "much" are
		// "50".
		a.findViewById(R.id.text50).performClick();
		Intent pay = next(a, PayWayStyleActivity.class);
		assertEquals("13800001111", pay.getStringExtra("usernumber"));
		assertEquals("50", pay.getStringExtra("money"));
		assertEquals("50", pay.getStringExtra("much"));
		assertEquals("4", pay.getStringExtra("from"));
		a.findViewById(R.id.text300).performClick();
		assertEquals("300", next(a, PayWayStyleActivity.class).getStringExtra("money"));

		// The records button passes along the same "from" as payment, so the list shows phone
		// top-ups.
		a.findViewById(R.id.right_text_btn).performClick();
		assertEquals("4", next(a, RechargeRecordListActivity.class).getStringExtra("from"));
	}

	@Test
	public void aNumberPickedFromContactsShowsTheContactsName() {
		// Registering under ContactsContract.AUTHORITY routes the screen's contacts queries to the
		// nested provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		RechargeMobilePhoneActivity a = open();
		a.findViewById(R.id.the_image).performClick();
		// The picked URI ends in "7", the only id the provider gives a number for.
		shadowOf(a).receiveResult(pick(a), Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		assertEquals("186 0001 2222", a.mobilePhone.getText().toString());
		// For a contact pick, the attribution puts the contact's name before the lookup result in
		// parentheses.
		shows(a, "Li Lei(广东省广州市联通)");
		a.findViewById(R.id.text20).performClick();
		assertEquals("18600012222", next(a, PayWayStyleActivity.class).getStringExtra("usernumber"));
	}

	private static Intent pick(Activity a) {
		// The contacts icon must have started an ACTION_PICK on the contacts URI; that intent is
		// what receiveResult answers.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, i.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, i.getData());
		return i;
	}

	@Test
	public void amountsStayLockedUntilACompleteKnownNumberIsLookedUp() {
		RechargeMobilePhoneActivity a = open();
		a.mobilePhone.setText("1380000");
		// This layout pass stands for the keyboard closing. With only seven digits, the
		// attribution asks for the full number.
		a.panicBuyingList.getViewTreeObserver().dispatchOnGlobalLayout(); // the keyboard closes
		assertEquals(text(R.string.please_fill_phone3), shown(a, R.id.the_attribution));
		shot(a, "mobile-partial");
		a.findViewById(R.id.text20).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		// a number of no known operator
		a.mobilePhone.setText("12000001111");
		shows(a, text(R.string.try_again_later));
		a.findViewById(R.id.text20).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		// a good lookup does not carry over to a changed number
		a.mobilePhone.setText("13800001111");
		shows(a, "广东省深圳市移动");
		// A successful lookup sets amountEnabled.
		assertTrue(a.amountEnabled);
		// Dropping one digit must clear that flag at once, with no submission under way.
		a.mobilePhone.setText("1380000111");
		assertFalse(a.amountEnabled || a.submitting);
		a.findViewById(R.id.text20).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aLookupThatAnswersAfterTheNumberWasEditedIsDropped() {
		RechargeMobilePhoneActivity a = open();
		a.mobilePhone.setText("13800001111");
		// a digit is deleted before the lookup has answered
		a.mobilePhone.getText().delete(12, 13);
		assertEquals("138 0000 111", a.mobilePhone.getText().toString());
		// The spinner's view is gone once the lookup has answered. Its answer, meant for the
		// 11-digit number, must not unlock the amounts.
		AppSession.until(() -> a.findViewById(R.id.progress_lay) == null); // the lookup's spinner is gone: it has answered
		assertEquals(text(R.string.please_fill_phone3), shown(a, R.id.the_attribution));
		a.findViewById(R.id.text20).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.amountEnabled || a.submitting);
	}
}
