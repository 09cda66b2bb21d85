/*
 * Stand-in for the shop backend, which can't be had: the start-up endpoints that WelcomeInitThread
 * calls before the home screen.
 *
 *  Shop/appUpdate       version (= Constants.appKey, the app's version name)
 *                       -> 5001 (forced) / 5002 (optional) with result {updateVersion, updateUrl,
 *                          updateContent} when the seed's "appUpdate" has a newer updateVersion than
 *                          the request's version; otherwise 1000 without result ("no update").
 *  Ad/getIndexAdvert    -> 1000 + result = seed "advert" ({src, ...}) when it has a non-empty src,
 *                          otherwise 1001 (no splash ad)
 *  Sinfo/getShopInput   -> 1000 + result = seed "shopInput" ({autoplay, sound}; "2" = on),
 *                          otherwise 1001
 *
 * Seed "appUpdate": {"updateVersion": "9.9", "updateUrl": "...", "updateContent": "...", "force": "0"|"1"}.
 */
package shopserver;

import com.google.gson.JsonObject;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class StartApi {

	private StartApi() {
	}

	static void register(ShopServer server, ShopState state) {
		server.register("Shop/appUpdate", req -> appUpdate(state, req));
		server.register("Ad/getIndexAdvert", req -> indexAdvert(state));
		server.register("Sinfo/getShopInput", req -> shopInput(state));
	}

	static Reply appUpdate(ShopState state, Request req) {
		JsonObject up = state.appUpdate;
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

	static Reply indexAdvert(ShopState state) {
		JsonObject ad = state.advert;
		if (ad == null || !ad.has("src") || ad.get("src").getAsString().isEmpty()) {
			return Reply.code(1001);
		}
		return Reply.ok(ad.deepCopy());
	}

	static Reply shopInput(ShopState state) {
		if (state.shopInput == null || state.shopInput.size() == 0) {
			return Reply.code(1001);
		}
		return Reply.ok(state.shopInput.deepCopy());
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
