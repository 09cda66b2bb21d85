/*
 * Covers the shop's message box and one conversation with its replies. The box is started with
 * title and empty strUrl extras and awaited on its adapter, and its rows are read through
 * Shop.row. A row's reply button starts the conversation screen, whose messages list is loaded
 * after start and loaded again after each send. A first reply fills the message's answer, and a
 * second reply on an already answered message adds a third message.
 */
package com.belrerel.store.ui.activity.shopkeeper;

import static com.belrerel.store.ui.activity.shopkeeper.Shop.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import api2.ApiUrls;
import app.shop.AppState;
import com.belrerel.store238.R;
import support.ServedTest;

/** The customers' messages to the shop, a conversation and the shop's reply. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopkeeperMessagesTest extends ServedTest {

	@Before
	public void loggedOut() {
		AppState.user = null;
		ApiUrls.baseUrl = server.url();
	}

	@Test
	public void aConversationIsOpenedAndAnswered() {
		login(KEEPER);
		ShopkeeperMessageBoxActivity box = start(ShopkeeperMessageBoxActivity.class,
				intent(ShopkeeperMessageBoxActivity.class).putExtra("title", "Messages").putExtra("strUrl", ""));
		// The adapter is set once the server's list arrives, so its presence marks the rows as
		// ready.
		until(() -> box.adapter != null);
		assertEquals(2, box.dataList.size()); // one row per conversation, the newest first
		View first = row(box.listView, 0);
		// The customer's number arrives masked, keeping only its first three and last four digits.
		assertEquals("137****4444", text(first, R.id.the_name));
		assertEquals("Do you deliver to Block 7?", text(first, R.id.the_content));
		assertEquals(View.VISIBLE, first.findViewById(R.id.the_remind).getVisibility());
		View second = row(box.listView, 1);
		assertEquals("Can you send it today?", text(second, R.id.the_content));
		shot(box, "messages");

		second.findViewById(R.id.the_reply).performClick();
		ShopkeeperMessageDetailsActivity a = next(box, ShopkeeperMessageDetailsActivity.class);
		assertEquals("139****2222", text(a, R.id.the_title));
		until(() -> a.messages != null);
		assertEquals(2, a.messages.size());
		assertEquals("Yes, picked in March.", text(row(a.messageList, 0), R.id.right_chatcontent));
		a.findViewById(R.id.btn_send).performClick(); // nothing typed: nothing sent
		// settle rather than until, because the check is that nothing changes.
		settle();
		assertEquals(2, a.messages.size());

		type(a, R.id.et_sendmessage, "Yes, it leaves at five.");
		a.findViewById(R.id.btn_send).performClick();
		// The input is cleared first, then the list is reloaded with the answer stored as
		// an_content on the second message.
		until(() -> text(a, R.id.et_sendmessage).isEmpty());
		until(() -> a.messages != null && "Yes, it leaves at five.".equals(a.messages.get(1).get("an_content")));
		View answered = row(a.messageList, 1);
		assertEquals("Can you send it today?", text(answered, R.id.left_chatcontent));
		assertEquals(View.VISIBLE, answered.findViewById(R.id.the_right_layout).getVisibility());
		shot(a, "conversation");

		// a second answer on an answered message makes a new one
		type(a, R.id.et_sendmessage, "See you.");
		// The new message has no left bubble, only the shop's own text on the right.
		a.findViewById(R.id.btn_send).performClick();
		until(() -> a.messages != null && a.messages.size() == 3);
		assertEquals(View.GONE, row(a.messageList, 2).findViewById(R.id.the_left_layout).getVisibility());
	}

	@Test
	public void aUserWithoutAShopHasNoMessages() {
		login(BUYER);
		ShopkeeperMessageBoxActivity box = start(ShopkeeperMessageBoxActivity.class, intent(ShopkeeperMessageBoxActivity.class));
		// Nothing gets loaded for a user without a shop, so the test waits a fixed time and
		// expects the empty view and no adapter.
		settle();
		assertEquals(View.VISIBLE, box.noDataLayout.getVisibility());
		assertEquals(null, box.adapter);
	}
}
