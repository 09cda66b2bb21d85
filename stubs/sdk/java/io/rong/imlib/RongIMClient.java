package io.rong.imlib;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the RongCloud IM SDK, which can't be had here: a plain in-process chat service, not
 * the cloud one. connect accepts any non-empty token (the server that issued it is the judge of
 * it) and reports an error for an empty one; callbacks run at once on the calling thread. A
 * client that joined a chat room can send to it; every message sent to a room is delivered to the
 * receive listeners of this process, so nothing reaches other devices.
 */
public class RongIMClient {

	public interface ConnectCallback {
		void onSuccess();

		void onError(String reason);
	}

	public interface OnReceiveMessageListener {
		void onReceived(String roomId, MessageContent content);
	}

	private static final RongIMClient instance = new RongIMClient();
	private static final List<OnReceiveMessageListener> listeners = new ArrayList<OnReceiveMessageListener>();

	private String token;
	private String chatRoomId;

	public static RongIMClient getInstance() {
		return instance;
	}

	public static RongIMClient connect(String token, ConnectCallback callback) {
		if (token == null || token.length() == 0) {
			instance.token = null;
			callback.onError("empty token");
		} else {
			instance.token = token;
			callback.onSuccess();
		}
		return instance;
	}

	public boolean isConnected() {
		return token != null;
	}

	/** Joining needs a connection; a client is in one chat room at a time. */
	public boolean joinChatRoom(String roomId) {
		if (token == null || roomId == null || roomId.length() == 0) {
			return false;
		}
		chatRoomId = roomId;
		return true;
	}

	public void quitChatRoom(String roomId) {
		if (roomId != null && roomId.equals(chatRoomId)) {
			chatRoomId = null;
		}
	}

	public String getChatRoomId() {
		return chatRoomId;
	}

	/** Sends only to the room this client is in; returns false otherwise. */
	public boolean sendMessage(String roomId, MessageContent content) {
		if (token == null || roomId == null || !roomId.equals(chatRoomId)) {
			return false;
		}
		for (OnReceiveMessageListener listener : new ArrayList<OnReceiveMessageListener>(listeners)) {
			listener.onReceived(roomId, content);
		}
		return true;
	}

	public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
		listeners.remove(listener);
	}

	public void disconnect() {
		token = null;
		chatRoomId = null;
	}
}
