/*
 * Stand-in for the shop backend, which can't be had: the endpoints of the home screen's other tab
 * pages (the news tab's lists and the platform page's shop pages). Seed: stubs/shop-server/seed/
 * tabpages.json, read when a request comes (ShopServer.seed can switch it in tests). The tab pages'
 * own data (category, quick shopping, news categories, videos) comes with the tabs of Shop/index
 * (seed/home.json, StartApi); "platformHome" there is a home whose userGroup "1" makes its first
 * tab the platform page.
 *
 *  News/getNewsList     ncid, num, count -> 1000 + the news of that category (seed "newsList"
 *                       [{nid, ncid, ntype, title, addtime, img}]), newest addtime first, rows
 *                       count .. count+num-1; 1001 when that page is empty (no news, or past the end)
 *                                                      (NewsTypeFragment, NewsLoadCallback)
 *  Shop/getFirstContent suid -> 1000 + the shop's first tab page (seed "firstContent"[suid]:
 *                       {mid, mname, next} like a tab of Shop/index; its mid picks the page);
 *                       1001 for a shop the seed doesn't know        (PlatformTypeFragment)
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class TabpagesApi {

	private TabpagesApi() {
	}

	static void register(ShopServer server, ShopState state) {
		server.register("News/getNewsList", req -> newsList(state, req));
		server.register("Shop/getFirstContent", req -> firstContent(state, req));
	}

	static Reply newsList(ShopState state, Request req) {
		List<JsonObject> rows = new ArrayList<>();
		JsonElement seed = state.seed.get("newsList");
		if (seed != null && seed.isJsonArray()) {
			for (JsonElement e : seed.getAsJsonArray()) {
				JsonObject n = ShopState.stringify(e.getAsJsonObject());
				if (n.has("ncid") && n.get("ncid").getAsString().equals(req.str("ncid"))) {
					rows.add(n);
				}
			}
		}
		// "yyyy-MM-dd HH:mm:ss" sorts as text
		rows.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
		int num = intOr(req.str("num"), 10);
		int from = Math.max(intOr(req.str("count"), 0), 0);
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && out.size() < num; i++) {
			out.add(rows.get(i));
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	static Reply firstContent(ShopState state, Request req) {
		JsonElement pages = state.seed.get("firstContent");
		JsonElement page = pages != null && pages.isJsonObject() && !req.str("suid").isEmpty()
				? pages.getAsJsonObject().get(req.str("suid")) : null;
		if (page == null || !page.isJsonObject()) {
			return Reply.code(1001);
		}
		return Reply.ok(ShopState.stringify(page.getAsJsonObject()));
	}

	private static int intOr(String s, int fallback) {
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
