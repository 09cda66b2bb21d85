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
 *  User/forgetPassword  phone, npwd (MD5 hex), code, codetype
 *                    -> 1000 password set, 1004 unknown phone, 1007 wrong SMS code (when codetype
 *                       "1" or smsRequired), 1002 npwd missing             (ModifyPasswordCallback)
 *  User/modifyPassword  token, opwd, npwd (MD5 hex), code, codetype
 *                    -> 1000 password set, 1004 unknown token, 1003 wrong old password,
 *                       1007 wrong SMS code, 1002 npwd missing                (the same callback)
 *  User/updUserInfo  token and any of nick, sex ("1" man, "2" woman), clogo (avatar address)
 *                    -> 1000 those fields set (the next User/login returns them), 1002 unknown
 *                       token or a sex other than 0/1/2         (AccountManagementCallback, ShearUploadCallback)
 *  User/getOSS       -> 1000 + result = endpoint (this server, http://127.0.0.1:PORT),
 *                       accessKeyId, accessKeySecret, bucket (seed/account.json "oss")  (OssConfigCallback)
 *
 * It also stands in for the OSS storage service those settings name (the app's real OSS SDK talks
 * to it, path style: /BUCKET/KEY): PUT stores the bytes when the request carries a valid OSS
 * signature of the seed's keys (otherwise 403 SignatureDoesNotMatch, as OSS answers), GET serves
 * them back (public read, so the avatar address loads), 404 NoSuchKey when absent.
 */
package shopserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class UserApi {

	private UserApi() {
	}

	static void register(ShopServer server, ShopState state) {
		server.register("User/sendMessage", req -> sendMessage(state, req));
		server.register("User/register", req -> registerUser(state, req));
		server.register("User/login", req -> login(state, req));
		server.register("User/forgetPassword", req -> forgetPassword(state, req));
		server.register("User/modifyPassword", req -> modifyPassword(state, req));
		server.register("User/updUserInfo", req -> updUserInfo(state, req));
		JsonObject oss = ShopState.stringify(state.seed.getAsJsonObject("oss"));
		server.register("User/getOSS", req -> {
			JsonObject r = oss.deepCopy();
			r.addProperty("endpoint", "http://127.0.0.1:" + server.port());
			return Reply.ok(r);
		});
		server.registerPath("/" + oss.get("bucket").getAsString() + "/", new ObjectStore(oss));
	}

	/** 1007 when the SMS code must be checked (codetype "1" or smsRequired) and differs from the one sent. */
	private static boolean wrongCode(ShopState state, Request req, String phone) {
		if (!req.str("codetype").equals("1") && !state.smsRequired) {
			return false;
		}
		String sent = state.smsCodes.get(phone);
		return sent == null || !sent.equals(req.str("code"));
	}

	static Reply forgetPassword(ShopState state, Request req) {
		String phone = req.str("phone");
		JsonObject u = state.users.get(phone);
		if (u == null) {
			return Reply.code(1004);
		}
		return setPassword(state, req, u);
	}

	static Reply modifyPassword(ShopState state, Request req) {
		JsonObject u = state.userByToken(req.str("token"));
		if (u == null) {
			return Reply.code(1004);
		}
		if (!u.get("pwd").getAsString().equalsIgnoreCase(req.str("opwd"))) {
			return Reply.code(1003);
		}
		return setPassword(state, req, u);
	}

	private static Reply setPassword(ShopState state, Request req, JsonObject u) {
		String phone = u.get("phone").getAsString();
		if (wrongCode(state, req, phone)) {
			return Reply.code(1007);
		}
		String npwd = req.str("npwd").toLowerCase();
		if (!npwd.matches("[0-9a-f]{32}")) {
			return Reply.code(1002);
		}
		state.smsCodes.remove(phone);
		u.addProperty("pwd", npwd);
		return Reply.ok(null);
	}

	static Reply updUserInfo(ShopState state, Request req) {
		JsonObject u = state.userByToken(req.str("token"));
		if (u == null || (req.body.has("sex") && !req.str("sex").matches("[012]"))) {
			return Reply.code(1002);
		}
		for (String key : new String[] { "nick", "sex", "clogo" }) {
			if (req.body.has(key)) {
				u.addProperty(key, req.str(key));
			}
		}
		return Reply.ok(null);
	}

	/** The stand-in OSS bucket: objects by path, kept in memory. */
	static final class ObjectStore implements HttpHandler {
		private final String keyId;
		private final String keySecret;
		private final Map<String, byte[]> objects = Collections.synchronizedMap(new HashMap<String, byte[]>());

		ObjectStore(JsonObject oss) {
			keyId = oss.get("accessKeyId").getAsString();
			keySecret = oss.get("accessKeySecret").getAsString();
		}

		@Override
		public void handle(HttpExchange ex) throws IOException {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			String method = ex.getRequestMethod();
			if (method.equals("PUT")) {
				if (!signed(ex, path)) {
					error(ex, 403, "SignatureDoesNotMatch");
					return;
				}
				objects.put(path, body);
				ex.getResponseHeaders().set("ETag", "\"" + hex(digest("MD5", body)).toUpperCase() + "\"");
				answer(ex, 200, null, new byte[0]);
				ShopServer.log("OSS PUT " + path, "-> 200 (" + body.length + " bytes)");
				return;
			}
			byte[] object = objects.get(path);
			if (!method.equals("GET") || object == null) {
				error(ex, 404, "NoSuchKey");
				return;
			}
			answer(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", object);
		}

		/** The OSS header signature: "OSS id:base64(HMAC-SHA1(secret, verb, md5, type, date, x-oss-* headers, resource))". */
		private boolean signed(HttpExchange ex, String resource) {
			StringBuilder toSign = new StringBuilder(ex.getRequestMethod()).append('\n');
			for (String h : new String[] { "Content-MD5", "Content-Type", "Date" }) {
				String v = ex.getRequestHeaders().getFirst(h);
				toSign.append(v == null ? "" : v.trim()).append('\n');
			}
			TreeMap<String, String> oss = new TreeMap<>();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				if (h.getKey().toLowerCase().startsWith("x-oss-")) {
					oss.put(h.getKey().toLowerCase(), h.getValue().get(0).trim());
				}
			}
			for (Map.Entry<String, String> h : oss.entrySet()) {
				toSign.append(h.getKey()).append(':').append(h.getValue()).append('\n');
			}
			toSign.append(resource);
			try {
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(new SecretKeySpec(keySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
				String sig = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
				return ("OSS " + keyId + ":" + sig).equals(ex.getRequestHeaders().getFirst("Authorization"));
			} catch (Exception e) {
				return false;
			}
		}

		private static void error(HttpExchange ex, int status, String code) throws IOException {
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
					+ "</Message><RequestId>" + ShopState.hex(12) + "</RequestId><HostId>127.0.0.1</HostId></Error>";
			ShopServer.log("OSS " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), "-> " + status + " " + code);
			answer(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
		}

		private static void answer(HttpExchange ex, int status, String type, byte[] body) throws IOException {
			ex.getResponseHeaders().set("x-oss-request-id", ShopState.hex(12));
			if (type != null) {
				ex.getResponseHeaders().set("Content-Type", type);
			}
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}

		private static byte[] digest(String algorithm, byte[] data) {
			try {
				return MessageDigest.getInstance(algorithm).digest(data);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		private static String hex(byte[] b) {
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x));
			}
			return sb.toString();
		}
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
