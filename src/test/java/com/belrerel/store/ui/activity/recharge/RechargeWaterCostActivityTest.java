/*
 * Robolectric tests drive the bill form, opened with a province, a city and a type code as the
 * utilities screen sends them, logged in against the test server. The form looks up the payment
 * unit for the area and type. The user picks a household relation from a popup and enters an
 * account number. Next then opens payment with the unit's id and name, the relation and a "from"
 * of "1", and the form closes. Where the area has no unit of that kind, next does nothing.
 */
package com.belrerel.store.ui.activity.recharge;

import static com.belrerel.store.ui.activity.recharge.RechargeScreens.intent;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.next;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shot;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.shown;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.start;
import static com.belrerel.store.ui.activity.recharge.RechargeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import com.belrerel.store.ui.activity.PayWayStyleActivity;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedTest;

/** The bill form as the utilities screen opens it, with the area picked and the kind of bill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeWaterCostActivityTest extends ServedTest {

	@Before
	public void login() {
		ApiUrls.baseUrl = server.url();
		AppSession.login("13800000001", "123456");
	}

	private static RechargeWaterCostActivity bill(String province, String city, String type) {
		// The extras are set the same way the utilities screen sets them.
		return start(RechargeWaterCostActivity.class, intent(RechargeWaterCostActivity.class, "province", province, "city", city, "type", type));
	}

	@Test
	public void theUnitIsFoundAndTheAccountWithItsRelationGoesToPayment() {
		RechargeWaterCostActivity a = bill("广东省", "深圳市", "2");
		// Type "2" gives the electric bill title.
		assertEquals(text(R.string.the_electric_cost), shown(a, R.id.title_name));
		// The unit name arrives from the server, so the test waits for it. The relation starts as
		// my_family.
		AppSession.until(() -> "Shenzhen Power Supply".equals(a.paymentUnitView.getText().toString()));
		assertEquals(text(R.string.my_family), shown(a, R.id.the_family));

		a.findViewById(R.id.the_family_layout).performClick();
		assertTrue(a.familyPopup.isShowing());
		shot(a.familyPopup.getContentView(), "bill-relation");
		a.familyPopup.getContentView().findViewById(R.id.item_the_landlady).performClick();
		// The main looper's clock is advanced 300 ms so that any delayed dismissal has run before
		// the popup is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(a.familyPopup.isShowing());
		assertEquals(text(R.string.the_landlady), shown(a, R.id.the_family));

		// an empty account is refused without a word
		a.findViewById(R.id.next_step).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		a.userNumberInput.setText("E2024001");
		// The layout pass stands for the keyboard closing before next is pressed.
		a.panicBuyingList.getViewTreeObserver().dispatchOnGlobalLayout(); // the keyboard closes
		shot(a, "bill");
		a.findViewById(R.id.next_step).performClick();
		Intent pay = next(a, PayWayStyleActivity.class);
		assertEquals("E2024001", pay.getStringExtra("usernumber"));
		assertEquals(text(R.string.the_landlady), pay.getStringExtra("family"));
		assertEquals("E440300", pay.getStringExtra("itemId"));
		assertEquals("Shenzhen Power Supply", pay.getStringExtra("itemName"));
		// The relation goes to payment as its shown text. The form finishes once payment starts.
		assertEquals("1", pay.getStringExtra("from"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void anAreaWithNoUnitOfThatKindCannotGoOn() {
		RechargeWaterCostActivity a = bill("广东省", "广州市", "3");
		// The gas form's title is read from R.id.title rather than R.id.title_name.
		assertEquals(text(R.string.the_gas_cost), shown(a, R.id.title));
		// Guangzhou has no gas unit, so the unit field shows try_again_later2. An account number
		// is then not enough to go on, and the form stays open.
		AppSession.until(() -> text(R.string.try_again_later2).equals(a.paymentUnitView.getText().toString()));
		a.userNumberInput.setText("G1001");
		a.findViewById(R.id.next_step).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}
}
