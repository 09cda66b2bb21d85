/*
 * Stand-in for the shop backend, which can't be had: the start-up endpoints that WelcomeInitThread
 * calls before the home screen, and the home shell's own (HomeActivity, HomeShopActivity).
 * Everything is read from the seed when a request comes (ShopServer.seed can switch it in tests).
 *
 *  Shop/appUpdate       version (= Constants.appKey, the app's version name)
 *                       -> 5001 (forced) / 5002 (optional) with result {updateVersion, updateUrl,
 *                          updateContent} when the seed's "appUpdate" has a newer updateVersion than
 *                          the request's version; otherwise 1000 without result ("no update").
 *  Ad/getIndexAdvert    type: "" = the splash ad, seed "advert" ({src, ...}); "4" = the popup ad,
 *                       seed "popupAdvert" ({src, adjump, link}) -> 1000 + the ad when it has a
 *                       non-empty src, otherwise 1001 (no ad)
 *  Sinfo/getShopInput   -> 1000 + result = seed "shopInput" ({autoplay, sound}; "2" = on),
 *                          otherwise 1001
 *  Pay/getKeyInfo       type -> 1000 + seed "keyInfo"[type] (type 1: {wei_id, wei_secret}, the
 *                          WeChat keys), 1001 when the seed has none for the type
 *  Function/getFunction mid -> 1000 when seed "functions"[mid] is "1" (mid 64: SMS verification
 *                          is on), otherwise 1001
 *  Shop/index           -> 1000, result = the home tabs (seed "home".tabs: {mid, mname, title?,
 *                          next: [columns]}), userGroup = seed "home".userGroup
 *  Shop/mallShop        suid -> the shop's tabs (seed "shopHomes"[suid]) like Shop/index;
 *                          1001 for an unknown or empty suid
 *
 * Seed "appUpdate": {"updateVersion": "9.9", "updateUrl": "{base}/static/store.apk",
 * "updateContent": "line#line", "force": "0"|"1"}.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class StartApi {

	private StartApi() {
	}

	static void register(ShopServer server, ShopState state) {
		server.register("Shop/appUpdate", req -> appUpdate(state, req));
		server.register("Ad/getIndexAdvert", req -> indexAdvert(state, req));
		server.register("Sinfo/getShopInput", req -> shopInput(state));
		server.register("Pay/getKeyInfo", req -> keyInfo(state, req));
		server.register("Function/getFunction", req -> function(state, req));
		server.register("Shop/index", req -> tabs(state, object(state.seed, "home")));
		server.register("Shop/mallShop", req -> tabs(state, object(object(state.seed, "shopHomes"), req.str("suid"))));
	}

	/** The seed object under key, or null (also for a missing parent). */
	private static JsonObject object(JsonObject parent, String key) {
		JsonElement e = parent == null || key.isEmpty() ? null : parent.get(key);
		return e != null && e.isJsonObject() ? ShopState.stringify(e.getAsJsonObject()) : null;
	}

	static Reply appUpdate(ShopState state, Request req) {
		JsonObject up = object(state.seed, "appUpdate");
		if (up == null || !up.has("updateUrl") || up.get("updateUrl").getAsString().isEmpty()
				|| !up.has("updateVersion")
				|| compareVersions(up.get("updateVersion").getAsString(), req.str("version")) <= 0) {
			return Reply.code(1000);
		}
		JsonObject result = new JsonObject();
		result.addProperty("updateVersion", up.get("updateVersion").getAsString());
		result.addProperty("updateUrl", up.get("updateUrl").getAsString());
		result.addProperty("updateContent", up.has("updateContent") ? up.get("updateContent").getAsString() : "");
		boolean force = up.has("force") && (up.get("force").getAsString().equals("1") || up.get("force").getAsString().equals("true"));
		return Reply.of(force ? 5001 : 5002, result);
	}

	static Reply indexAdvert(ShopState state, Request req) {
		JsonObject ad = object(state.seed, req.str("type").equals("4") ? "popupAdvert" : "advert");
		if (ad == null || !ad.has("src") || ad.get("src").getAsString().isEmpty()) {
			return Reply.code(1001);
		}
		return Reply.ok(ad);
	}

	static Reply shopInput(ShopState state) {
		JsonObject input = object(state.seed, "shopInput");
		if (input == null || input.size() == 0) {
			return Reply.code(1001);
		}
		return Reply.ok(input);
	}

	static Reply keyInfo(ShopState state, Request req) {
		JsonObject keys = object(object(state.seed, "keyInfo"), req.str("type"));
		return keys == null ? Reply.code(1001) : Reply.ok(keys);
	}

	static Reply function(ShopState state, Request req) {
		JsonObject functions = object(state.seed, "functions");
		boolean on = functions != null && functions.has(req.str("mid")) && functions.get(req.str("mid")).getAsString().equals("1");
		return Reply.code(on ? 1000 : 1001);
	}

	/** The tab list of a home ({tabs, userGroup}); the tabs' mids as strings, as the tab bar compares them. */
	static Reply tabs(ShopState state, JsonObject home) {
		if (home == null || !home.has("tabs") || !home.get("tabs").isJsonArray()) {
			return Reply.code(1001);
		}
		com.google.gson.JsonArray tabs = new com.google.gson.JsonArray();
		for (JsonElement tab : home.getAsJsonArray("tabs")) {
			tabs.add(ShopState.stringify(tab.getAsJsonObject()));
		}
		Reply r = Reply.ok(tabs);
		return home.has("userGroup") ? r.with("userGroup", home.get("userGroup").getAsString()) : r;
	}

	/** Compares dotted version names numerically ("2.10" > "2.9"); missing parts count as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
		String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) {
				return Long.compare(p, q);
			}
		}
		return 0;
	}
}
