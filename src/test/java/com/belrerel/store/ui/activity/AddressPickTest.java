/*
 * Drives the checkout's address pick through the real intents. checkout builds
 * MyCheckOrderActivity with the buy-now extras and waits for its adapter. pickerFrom taps the
 * header's edit button, checks the started intent, pauses and stops the checkout as leaving it
 * would, and then builds the list from that intent. Coming back is played as restart, start and
 * resume on the same controller, and the order screen's fields are read after it.
 */
package com.belrerel.store.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import com.belrerel.store238.R;
import support.AppSession;
import support.ServedTest;

/**
 * Picking the delivery address of an order: the confirm-order screen opens the list with from "0",
 * the tapped row comes back through AppState.orderAddress and the confirm-order screen shows it
 * (before that it shows the default address that Order/checkOrder sends).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddressPickTest extends ServedTest {

	@Before
	public void reset() {
		ApiUrls.baseUrl = server.url();
	}

	/** The confirm-order screen as "buy now" on a goods page opens it. */
	private static ActivityController<MyCheckOrderActivity> checkout() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCheckOrderActivity.class);
		intent.putExtra("from", "1");
		intent.putExtra("gid", "7");
		intent.putExtra("pid", "");
		intent.putExtra("mid", "");
		intent.putExtra("suid", "");
		intent.putExtra("kid", "");
		ActivityController<MyCheckOrderActivity> c = Robolectric.buildActivity(MyCheckOrderActivity.class, intent).setup();
		// A non-null adapter shows the check-order reply has arrived and been shown.
		AppSession.until(() -> c.get().adapter != null);
		return c;
	}

	/** Taps the address header's edit button and opens the list it starts, once loaded. */
	private static AddressActivity pickerFrom(ActivityController<MyCheckOrderActivity> c) {
		((View) c.get().nameText.getParent()).findViewById(R.id.edit_btn).performClick();
		Intent started = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(AddressActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("0", started.getStringExtra("from"));
		// Pausing and stopping the checkout makes the later restart, start and resume a real
		// return to it.
		c.pause().stop();
		AddressActivity a = Robolectric.buildActivity(AddressActivity.class, started).setup().get();
		AppSession.until(() -> a.adapter != null);
		return a;
	}

	@Test
	public void theTappedAddressIsShownOnTheConfirmOrderScreen() throws Exception {
		AppSession.login("13800000001", "123456");
		ActivityController<MyCheckOrderActivity> c = checkout();
		MyCheckOrderActivity order = c.get();
		// Before any pick, the header shows the account's default address, the first row of the
		// list.
		assertEquals("Li Lei", order.nameText.getText().toString());

		AddressActivity picker = pickerFrom(c);
		assertEquals(3, picker.addressList.getCount());
		// the address the screen shows (the default one) is marked
		for (int i = 0; i < 3; i++) {
			// Only the row of the address the checkout shows carries the tick.
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, AddressActivityTest.row(picker, i).findViewById(R.id.image).getVisibility());
		}
		// Tapping a row's content area picks that address and closes the picker.
		AddressActivityTest.row(picker, 1).findViewById(R.id.content_lay).performClick();
		assertTrue(picker.isFinishing());

		c.restart().start().resume();
		assertEquals("Han Meimei", order.nameText.getText().toString());
		assertEquals("13900000002", order.phoneText.getText().toString());
		assertEquals("浙江省杭州市西湖区88 Wensan Road", order.addressText.getText().toString());
		// On return the screen shows the picked address's fields, and addressId becomes its id
		// "2".
		assertEquals("2", order.addressId);
		AddressActivityTest.shot(order.getWindow().getDecorView(), "checkout-address");

		AddressActivity again = pickerFrom(c);
		// Opened again, the tick follows the checkout's current address, now the second row, not
		// the server's default.
		assertEquals(View.VISIBLE, AddressActivityTest.row(again, 1).findViewById(R.id.image).getVisibility());
		assertEquals(View.GONE, AddressActivityTest.row(again, 0).findViewById(R.id.image).getVisibility());
		AddressActivityTest.shot(again.getWindow().getDecorView(), "address-picker");

		// Leaving with the back button picks nothing, so the checkout keeps the earlier choice.
		again.findViewById(R.id.left_return_btn).performClick();
		c.restart().start().resume();
		assertEquals("Han Meimei", order.nameText.getText().toString());
	}

	@Test
	public void theEditIconOfAPickerRowOpensTheEditorWithTheRow() {
		AppSession.login("13800000001", "123456");
		AddressActivity picker = pickerFrom(checkout());

		// In the picker, the edit icon opens the editor instead of picking the row.
		AddressActivityTest.row(picker, 0).findViewById(R.id.the_edit).performClick();

		Intent edit = shadowOf(picker).getNextStartedActivity();
		assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("1", edit.getStringExtra("from"));
		assertEquals("1", edit.getStringExtra("aid"));
		assertEquals("Li Lei", edit.getStringExtra("uname"));
		assertEquals(440305, edit.getIntExtra("district", 0));
		// The row's fields travel as extras: the id, name and default flag as strings, and the
		// district as an int.
		assertEquals("1", edit.getStringExtra("isdefault"));
	}
}
