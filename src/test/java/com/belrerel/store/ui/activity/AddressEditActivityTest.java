/*
 * Drives AddressEditActivity for a new address, started from the list's new_address button, and
 * for an existing one, started from a row's edit icon. The editor is always built from the intent
 * the list actually started. Areas are chosen through CitySelectPopupTest's open and pick, as
 * province, then city, then district. Results are read back by reopening the list with
 * AddressActivityTest.open.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import api2.ApiUrls;
import com.belrerel.store.ui.dialog.cityselect.CitySelectPopupTest;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedTest;

/** Adding an address from the list's "new address" button, and editing it from its row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressEditActivityTest extends ServedTest {

	@Before
	public void reset() {
		ApiUrls.baseUrl = server.url();
	}

	/** The editor started with the Intent that tapping `tap` on the list starts. */
	private static AddressEditActivity editorFrom(AddressActivity list, int tap) {
		list.findViewById(tap).performClick();
		// Building the editor from the started intent gives it exactly the extras the list put
		// there.
		Intent started = shadowOf(list).getNextStartedActivity();
		return Robolectric.buildActivity(AddressEditActivity.class, started).setup().get();
	}

	private static void type(AddressEditActivity editor, int id, String text) {
		((EditText) editor.findViewById(id)).setText(text);
	}

	/** Taps save and returns the toast it ends with. */
	private static String save(AddressEditActivity editor) {
		// The count is taken before the tap, so a toast from an earlier step is not mistaken for
		// this save's answer.
		int shown = ShadowToast.shownToastCount();
		editor.findViewById(R.id.save).performClick();
		AppSession.until(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void addsAnAddressAndEditsItFromItsRow() throws Exception {
		// This account has no addresses at the start, so after one save the list holds exactly one
		// row.
		AppSession.login("13800000002", "888888");
		AddressEditActivity add = editorFrom(AddressActivityTest.open("1"), R.id.new_address);
		type(add, R.id.name, "Wang Fang");
		type(add, R.id.mobile_phone, "13600000006");
		PopupWindow picker = CitySelectPopupTest.open(add);
		CitySelectPopupTest.pick(picker, "浙江省");
		CitySelectPopupTest.pick(picker, "宁波市");
		CitySelectPopupTest.pick(picker, "海曙区");
		type(add, R.id.address, "3 Zhongshan Road");
		AddressActivityTest.shot(add.getWindow().getDecorView(), "address-add");

		// Saving shows "Saved" and closes the editor.
		assertEquals("Saved", save(add));
		assertTrue(add.isFinishing());

		AddressActivity list = AddressActivityTest.open("1");
		assertEquals(1, list.addressList.getCount());
		// The row joins the picked province, city and district names with the street typed in.
		assertEquals("浙江省宁波市海曙区3 Zhongshan Road", AddressActivityTest.text(AddressActivityTest.row(list, 0), R.id.address));

		AddressActivityTest.row(list, 0).findViewById(R.id.the_edit).performClick();
		Intent editIntent = shadowOf(list).getNextStartedActivity();
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, editIntent).setup().get();
		assertEquals("Wang Fang", ((TextView) edit.findViewById(R.id.name)).getText().toString());
		// Opened from a row, the editor fills its form from the intent extras, and selectView
		// shows the stored area.
		assertEquals("浙江省宁波市海曙区", edit.selectView.getText().toString());
		type(edit, R.id.address, "9 Zhongshan Road");
		assertEquals("Saved", save(edit));

		AddressActivity after = AddressActivityTest.open("1");
		// Saving an edit keeps the count at one: the existing address is updated, not added again.
		assertEquals(1, after.addressList.getCount());
		assertEquals("浙江省宁波市海曙区9 Zhongshan Road", AddressActivityTest.text(AddressActivityTest.row(after, 0), R.id.address));
	}

	@Test
	public void editsTypedInTheEditorSurviveLeavingAndComingBack() {
		AppSession.login("13800000001", "123456");
		AddressActivity list = AddressActivityTest.open("1");
		AddressActivityTest.row(list, 0).findViewById(R.id.the_edit).performClick();
		ActivityController<AddressEditActivity> controller = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		type(controller.get(), R.id.name, "Wang Fang");
		// The screen leaves and comes back without being recreated. The typed name must survive,
		// which it would not if the screen refilled its fields from the intent on start or resume.
		controller.pause().stop().restart().start().resume();
		assertEquals("Wang Fang", ((TextView) controller.get().findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void eachMissingFieldIsToldInTurnAndNothingIsSent() {
		AppSession.login("13800000001", "123456");
		AddressEditActivity add = editorFrom(AddressActivityTest.open("1"), R.id.new_address);

		// Checks run in a fixed order (name, phone, phone format, area, street), and each save
		// stops at the first failure with its own toast.
		add.findViewById(R.id.save).performClick();
		assertEquals("The contact name can't be empty", ShadowToast.getTextOfLatestToast());
		type(add, R.id.name, "Wang Fang");
		add.findViewById(R.id.save).performClick();
		assertEquals("The phone number can't be empty", ShadowToast.getTextOfLatestToast());
		// A seven-digit number is present but fails the format check, so the toast changes from
		// empty phone to an invalid one.
		type(add, R.id.mobile_phone, "1360000");
		add.findViewById(R.id.save).performClick();
		assertEquals(add.getString(R.string.toast_reminder_colourful12), ShadowToast.getTextOfLatestToast());
		type(add, R.id.mobile_phone, "13600000006");
		add.findViewById(R.id.save).performClick();
		assertEquals("Please select the area！", ShadowToast.getTextOfLatestToast());
		PopupWindow picker = CitySelectPopupTest.open(add);
		// The same name is picked at both province and city level, and then a district.
		CitySelectPopupTest.pick(picker, "北京市");
		CitySelectPopupTest.pick(picker, "北京市");
		CitySelectPopupTest.pick(picker, "东城区");
		add.findViewById(R.id.save).performClick();
		assertEquals("The address can't be empty", ShadowToast.getTextOfLatestToast());

		// Five saves gave five validation toasts and nothing more: no request answered, and the
		// editor stays open.
		assertEquals(5, ShadowToast.shownToastCount());
		assertFalse(add.isFinishing());
	}

	@Test
	public void aPickClosedHalfwayLeavesTheAreaAsItWas() {
		AppSession.login("13800000001", "123456");
		AddressActivity list = AddressActivityTest.open("1");
		AddressActivityTest.row(list, 0).findViewById(R.id.the_edit).performClick();
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("广东省深圳市南山区", edit.selectView.getText().toString());
		PopupWindow picker = CitySelectPopupTest.open(edit);
		CitySelectPopupTest.pick(picker, "浙江省");
		// Closed after only the province was picked, so no full area was chosen.
		picker.getContentView().findViewById(R.id.close_btn).performClick();
		// Lets the dismissal run before the picker is opened again.
		shadowOf(Looper.getMainLooper()).idle();

		// the picker opened again starts from the address's own province
		PopupWindow again = CitySelectPopupTest.open(edit);
		assertEquals("广东省", ((TextView) again.getContentView().findViewById(R.id.the_province)).getText().toString());
		ListView provinces = again.getContentView().findViewById(R.id.list_view);
		// The tick shows on position 3 of the province list, the address's own province, and not
		// on its neighbour at position 2.
		assertEquals(View.VISIBLE, provinces.getAdapter().getView(3, null, provinces).findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, provinces.getAdapter().getView(2, null, provinces).findViewById(R.id.image).getVisibility());
	}
}
