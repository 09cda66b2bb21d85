/*
 * One test opens the utilities screen as its service does and checks two things. Choosing a kind
 * of bill before an area only shows a toast asking for the area. Once an area is picked through
 * the city popup, each bill row opens the bill form with the province, the city and a type code.
 * No login or test server is used here.
 */
package com.belrerel.store.ui.activity.recharge;

import static com.belrerel.store.ui.activity.recharge.RechargeScreens.fromServices;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.next;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shot;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shown;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.belrerel.store.ui.dialog.cityselect.CitySelectPopupTest;
import com.belrerel.store238.R;

/** Utility bills as the personal centre's "Utilities" service opens it: the area, then the kind of bill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeHydropowerActivityTest {

	@Test
	public void theAreaPickedInThePickerGoesWithTheKindOfBill() {
		RechargeHydropowerActivity a = fromServices(RechargeHydropowerActivity.class, "Utilities");
		assertEquals(text(R.string.water_electricity), shown(a, R.id.title_name));
		a.findViewById(R.id.the_water_cost_lay).performClick();
		// The toast text is built from two strings followed by a full-width exclamation mark. No
		// screen starts until an area is chosen.
		assertEquals(text(R.string.please_select) + text(R.string.local_area2) + "！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		PopupWindow picker = CitySelectPopupTest.open(a);
		// The picker is walked one level at a time: province, then city, then district. The select
		// field shows the three names joined with nothing between them.
		CitySelectPopupTest.pick(picker, "广东省");
		CitySelectPopupTest.pick(picker, "深圳市");
		CitySelectPopupTest.pick(picker, "南山区");
		assertEquals("广东省深圳市南山区", shown(a, R.id.select));
		shot(a, "hydropower");

		// The electric bill row sends type "2", gas sends "3" and water sends "1". Only the
		// province and the city go along as extras.
		a.findViewById(R.id.the_electric_cost_lay).performClick();
		Intent bill = next(a, RechargeWaterCostActivity.class);
		assertEquals("广东省", bill.getStringExtra("province"));
		assertEquals("深圳市", bill.getStringExtra("city"));
		assertEquals("2", bill.getStringExtra("type"));
		a.findViewById(R.id.the_gas_cost_lay).performClick();
		assertEquals("3", next(a, RechargeWaterCostActivity.class).getStringExtra("type"));
		a.findViewById(R.id.the_water_cost_lay).performClick();
		assertEquals("1", next(a, RechargeWaterCostActivity.class).getStringExtra("type"));
	}
}
