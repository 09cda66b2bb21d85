/*
 * Stand-in for the shop backend, which can't be had: the account endpoints (User/...).
 *
 *  User/sendMessage  phone, type ("1" register, "2" forgotten password, "3" change password)
 *                    -> 1000 (code generated, remembered per phone, printed to stdout),
 *                       1003 type 1 and phone already registered, 1004 type 2/3 and phone unknown,
 *                       1002 no phone                 (RegisterVerifyCallback / VerifyCodeCallback)
 *  User/register     phone, pwd (MD5 hex), code, codetype ("1" SMS on, "2" off), invitation, phoneInfo
 *                    -> 1000 user created, 1003 phone already registered, 1007 wrong SMS code,
 *                       1002 missing phone/pwd or unknown invitation code          (RegisterCallback)
 *  User/login        phone, pwd (MD5 hex)
 *                    -> 1000 + result = the user (all values strings) with a fresh "token",
 *                       1001 unknown phone, 1003 wrong password                     (LoginCallback)
 */
package shopserver;

import com.google.gson.JsonObject;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class UserApi {

	private UserApi() {
	}

	static void register(ShopServer server, ShopState state) {
		server.register("User/sendMessage", req -> sendMessage(state, req));
		server.register("User/register", req -> registerUser(state, req));
		server.register("User/login", req -> login(state, req));
	}

	static Reply sendMessage(ShopState state, Request req) {
		String phone = req.str("phone");
		String type = req.str("type");
		if (phone.isEmpty()) {
			return Reply.code(1002);
		}
		boolean known = state.users.containsKey(phone);
		if (type.equals("1") && known) {
			return Reply.code(1003);
		}
		if ((type.equals("2") || type.equals("3")) && !known) {
			return Reply.code(1004);
		}
		String code = ShopState.digits(6);
		state.smsCodes.put(phone, code);
		ShopServer.log("User/sendMessage", "SMS code for " + phone + ": " + code);
		return Reply.ok(null);
	}

	static Reply registerUser(ShopState state, Request req) {
		String phone = req.str("phone");
		String pwd = req.str("pwd").toLowerCase();
		if (phone.isEmpty() || !pwd.matches("[0-9a-f]{32}")) {
			return Reply.code(1002);
		}
		if (state.users.containsKey(phone)) {
			return Reply.code(1003);
		}
		if (req.str("codetype").equals("1") || state.smsRequired) {
			String sent = state.smsCodes.get(phone);
			if (sent == null || !sent.equals(req.str("code"))) {
				return Reply.code(1007);
			}
		}
		String inviter = "";
		String invitation = req.str("invitation");
		if (!invitation.isEmpty()) {
			for (JsonObject u : state.users.values()) {
				if (invitation.equals(u.get("uid").getAsString()) || invitation.equals(u.get("phone").getAsString())) {
					inviter = u.get("uid").getAsString();
				}
			}
			if (inviter.isEmpty()) {
				return Reply.code(1002);
			}
		}
		state.smsCodes.remove(phone);
		JsonObject u = new JsonObject();
		u.addProperty("uid", state.newUid());
		u.addProperty("phone", phone);
		u.addProperty("pwd", pwd);
		u.addProperty("nick", "");
		u.addProperty("clogo", "");
		u.addProperty("ctype", "1");
		u.addProperty("sex", "0");
		u.addProperty("tag", "");
		u.addProperty("twocode", "");
		u.addProperty("inviter", inviter);
		state.users.put(phone, u);
		ShopServer.log("User/register", "new user " + phone + " uid " + u.get("uid").getAsString());
		return Reply.ok(null);
	}

	static Reply login(ShopState state, Request req) {
		JsonObject u = state.users.get(req.str("phone"));
		if (u == null) {
			return Reply.code(1001);
		}
		if (!u.get("pwd").getAsString().equalsIgnoreCase(req.str("pwd"))) {
			return Reply.code(1003);
		}
		String token = state.newToken();
		state.tokens.put(token, req.str("phone"));
		u.addProperty("token", token);
		return Reply.ok(publicView(u));
	}

	/** The user as the app sees it: every field except the password. */
	static JsonObject publicView(JsonObject u) {
		JsonObject v = u.deepCopy();
		v.remove("pwd");
		return v;
	}
}
