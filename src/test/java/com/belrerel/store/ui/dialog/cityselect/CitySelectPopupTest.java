/*
 * Drives the area picker through an AddressEditActivity started with from set to "0". It picks a
 * province, a city and a district, and checks the lists, the tab labels and the text written back
 * to the editor. The helpers open, listed and pick are visible outside the class. Each tap is
 * followed by idling the main looper, so the picker's list is reloaded before it is read. The
 * second test checks the rules between levels: a lower tab needs the level above it, and a
 * reopened picker starts from the last pick.
 */
package com.belrerel.store.ui.dialog.cityselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.shop.AppState;
import com.belrerel.store.ui.activity.AddressActivityTest;
import com.belrerel.store.ui.activity.AddressEditActivity;
import com.belrerel.store238.R;

/** The area picker as the address editor opens it: province, city, district. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CitySelectPopupTest {

	/** Taps the editor's area row and returns the picker it shows, its list loaded. */
	public static PopupWindow open(Activity editor) {
		editor.findViewById(R.id.select_title_layout).performClick();
		// Idling delivers the province list the picker loads when it opens, before the popup is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		// The most recently shown popup window of the application is taken as the picker.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	/** The names the picker lists now, joined with ",". */
	static String listed(PopupWindow popup) {
		ListView list = popup.getContentView().findViewById(R.id.list_view);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// No comma goes before the first name, so four provinces read as four names with three
			// commas.
			names.append(i == 0 ? "" : ",").append(((CityItem) list.getAdapter().getItem(i)).getName());
		}
		return names.toString();
	}

	/** Taps the row with that name. */
	public static void pick(PopupWindow popup, String name) {
		ListView list = popup.getContentView().findViewById(R.id.list_view);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((CityItem) list.getAdapter().getItem(i)).getName().equals(name)) {
				// getView builds a fresh row for the click, and the position doubles as the row
				// id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Includes what is listed, so a pick that fails shows the choices that were actually
		// there.
		throw new AssertionError(name + " not listed: " + listed(popup));
	}

	private static String text(PopupWindow popup, int id) {
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	private static AddressEditActivity newAddress() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressEditActivity.class);
		intent.putExtra("from", "0");
		return Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
	}

	@Test
	public void picksAProvinceThenACityThenADistrict() throws Exception {
		AddressEditActivity editor = newAddress();
		PopupWindow popup = open(editor);

		assertEquals("北京市,上海市,浙江省,广东省", listed(popup));
		// The city tab is invisible rather than gone until a province is chosen, so the tab row
		// keeps its layout.
		assertEquals(View.INVISIBLE, popup.getContentView().findViewById(R.id.the_city_lay).getVisibility());
		// The level being chosen has its label drawn in AppState.colorRed.
		assertEquals(AppState.colorRed, ((TextView) popup.getContentView().findViewById(R.id.the_province)).getCurrentTextColor());
		AddressActivityTest.shot(popup.getContentView(), "area-picker-provinces");

		pick(popup, "广东省");
		assertEquals("广州市,深圳市", listed(popup));
		assertEquals("广东省", text(popup, R.id.the_province));
		// Once a province is picked, the city tab shows the prompt text until a city is chosen.
		assertEquals("Please select", text(popup, R.id.the_city));
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.the_city_lay).getVisibility());
		assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.the_city_line).getVisibility());

		pick(popup, "深圳市");
		assertEquals("罗湖区,福田区,南山区", listed(popup));
		AddressActivityTest.shot(popup.getContentView(), "area-picker-districts");

		pick(popup, "南山区");
		// Picking a district ends the selection: the popup closes and the editor shows the three
		// names joined with no separator.
		assertFalse(popup.isShowing());
		assertEquals("广东省深圳市南山区", ((TextView) editor.findViewById(R.id.select)).getText().toString());
		AddressActivityTest.shot(editor.getWindow().getDecorView(), "address-edit-area");
	}

	@Test
	public void aLevelNeedsTheOneAboveAndAReopenedPickerStartsFromThePick() {
		AddressEditActivity editor = newAddress();
		PopupWindow popup = open(editor);

		popup.getContentView().findViewById(R.id.the_city_lay).performClick();
		// Tapping the city tab before any province only shows a toast; the province list stays,
		// which is why the next pick can find a province in it.
		assertEquals("您还没有选择省份", ShadowToast.getTextOfLatestToast());
		pick(popup, "浙江省");
		popup.getContentView().findViewById(R.id.the_district_lay).performClick();
		// Idling before reading lets both the toast and the chosen province's city list be in
		// place.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您还没有选择城市", ShadowToast.getTextOfLatestToast());
		// The refused district tab leaves the city list showing.
		assertEquals("杭州市,宁波市", listed(popup));
		pick(popup, "宁波市");
		pick(popup, "海曙区");

		PopupWindow again = open(editor);
		assertEquals("浙江省", text(again, R.id.the_province));
		assertEquals("宁波市", text(again, R.id.the_city));
		assertEquals("海曙区", text(again, R.id.the_district));
		ListView list = again.getContentView().findViewById(R.id.list_view);
		// Position 2 in the province list is the one picked earlier, and its row shows the check
		// image in the reopened list.
		View zhejiang = list.getAdapter().getView(2, null, list);
		assertEquals(View.VISIBLE, zhejiang.findViewById(R.id.image).getVisibility());

		again.getContentView().findViewById(R.id.close_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());
		// Closing without a new pick keeps the earlier area text in the editor.
		assertEquals("浙江省宁波市海曙区", ((TextView) editor.findViewById(R.id.select)).getText().toString());
	}
}
