package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM SDK, which can't be had here: the base of every kind of chat
 * message. The sender's user info travels with the content.
 */
public abstract class MessageContent {
	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
