package chat;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * The live chat room over the IM client: connect with the IM token from the server, then join the
 * room of the live (its tid) as the current user; messages go to that room carrying the current
 * user's info, so receivers can show who sent them.
 */
public class ApiClient {
	static UserInfo currentUser;
	static String roomId;

	public static void connect(String imToken, RongIMClient.ConnectCallback callback) {
		RongIMClient.connect(imToken, callback);
	}

	/** Called once connected: from now on messages are sent as this user to this room. */
	public static boolean joinRoom(UserInfo user, String liveRoomId) {
		if (!RongIMClient.getInstance().joinChatRoom(liveRoomId)) {
			return false;
		}
		currentUser = user;
		roomId = liveRoomId;
		return true;
	}

	public static void quitRoom() {
		if (roomId != null) {
			RongIMClient.getInstance().quitChatRoom(roomId);
		}
		roomId = null;
		currentUser = null;
	}

	public static UserInfo getCurrentUser() {
		return currentUser;
	}

	/** False when no room was joined or the client refused the message. */
	public static boolean sendMessage(MessageContent content) {
		if (roomId == null) {
			return false;
		}
		content.setUserInfo(currentUser);
		return RongIMClient.getInstance().sendMessage(roomId, content);
	}
}
