/*
 * Exercises the static chat client ApiClient through a RongIMClient receive listener. A message is
 * sent only after a successful connect and a joined room; it reaches the listener with that room's
 * id and the joining user attached, and sending stops once the room is quit. An empty token fails
 * the connect with an error reason and leaves joining and sending refused. The client state is
 * static, so tearDown leaves the room, drops the listener and disconnects after every test.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ApiClientTest {

	/**
	 * An empty message type, since the test cares only about routing and the attached user.
	 */
	static class Note extends MessageContent {
	}

	static class Connect implements RongIMClient.ConnectCallback {
		boolean ok;
		String error;

		public void onSuccess() {
			ok = true;
		}

		public void onError(String reason) {
			error = reason;
		}
	}

	/**
	 * Records every delivered message and its room, in arrival order.
	 */
	static class Inbox implements RongIMClient.OnReceiveMessageListener {
		final List<String> rooms = new ArrayList<String>();
		final List<MessageContent> contents = new ArrayList<MessageContent>();

		public void onReceived(String roomId, MessageContent content) {
			rooms.add(roomId);
			contents.add(content);
		}
	}

	private final Inbox inbox = new Inbox();

	@After
	public void tearDown() {
		ApiClient.quitRoom();
		RongIMClient.removeOnReceiveMessageListener(inbox);
		RongIMClient.getInstance().disconnect();
	}

	@Test
	public void messagesGoOnlyToTheJoinedRoomAndCarryTheCurrentUser() {
		RongIMClient.addOnReceiveMessageListener(inbox);
		UserInfo viewer = new UserInfo("13800000000", "Ann", null);
		// Sending is refused before any connect.
		assertFalse(ApiClient.sendMessage(new Note()));

		Connect connect = new Connect();
		ApiClient.connect("im-token", connect);
		assertTrue(connect.ok);
		// Connected but in no room, sending is still refused.
		assertFalse(ApiClient.sendMessage(new Note()));

		assertTrue(ApiClient.joinRoom(viewer, "tid-7"));
		Note note = new Note();
		assertTrue(ApiClient.sendMessage(note));
		assertEquals(1, inbox.contents.size());
		assertEquals("tid-7", inbox.rooms.get(0));
		// The very UserInfo given to joinRoom is attached to the sent content.
		assertSame(viewer, inbox.contents.get(0).getUserInfo());

		ApiClient.quitRoom();
		assertFalse(ApiClient.sendMessage(new Note()));
		// Nothing more was delivered after quitting.
		assertEquals(1, inbox.contents.size());
	}

	@Test
	public void anEmptyTokenFailsAndNoRoomCanBeJoined() {
		Connect connect = new Connect();
		ApiClient.connect("", connect);
		assertFalse(connect.ok);
		assertEquals("empty token", connect.error);
		assertFalse(ApiClient.joinRoom(new UserInfo("1", "Ann", null), "tid-7"));
		assertFalse(ApiClient.sendMessage(new Note()));
	}
}
