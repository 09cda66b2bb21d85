/*
 * Stand-in for the shop backend, which can't be had: distribution and franchise stores (Upgrade/*).
 * Every call needs the token of a logged-in user (1004 otherwise); the data is the user's own, by
 * uid, from seed/distribution.json. A list call takes num (page size) and count (rows already held)
 * and answers that slice, or 1001 when it is empty (past the end, or a user with none).
 *
 *  Upgrade/getCustomerAstatus  -> 1000 + {astatus}: the user's application ("4" submitted, "5"
 *                                 rejected, "6" approved; "" none)        (TermsStatusCallback)
 *  Upgrade/getProtocol         -> 1000 + {url}: the terms page, served here at /distribution/terms.html
 *                                 ("franchiseTerms")                       (TermsUrlCallback)
 *  Upgrade/upgradeFendian      company, linkman, phone, address, legalperson, idcard, license,
 *                              shoppic (the photo addresses, comma-joined) -> 1000, the application
 *                              is kept and its astatus becomes "4"; 1003 when a field is empty,
 *                              1002 while one is under review or approved (SubmitJoinCallback)
 *  Upgrade/fenxiaoGoodList     -> the goods the user distributes [{gid, gname, price, dprice,
 *                                 commission, gimg, sharelink}] ("distributionGoods")
 *  Upgrade/fenxiaoProfit       -> the proceeds [{time, sum, commission}] ("distributionProfits")
 *  Upgrade/fenxiaoRecord       -> the sales [{gname, price, dprice, commission}] ("distributionRecords")
 *  Upgrade/getFendianInfo      -> 1000 + {appname, address} of the user's franchise store
 *                                 ("franchiseStores"); 1001 when the user has none
 *  Upgrade/fendianBalance      -> 1000 + {balance} of the store; 1001 without one
 *  Upgrade/fenxiaoRanking      -> the store's staff by commission, highest first [{cid, nick, clogo,
 *                                 commission}] ("franchiseStaff", less those deleted)
 *  Upgrade/deleteStaff         cid -> 1000 and the staff member leaves the store; 1001 unknown cid
 *  Upgrade/fendianGoodList     -> the branch's goods, as fenxiaoGoodList ("branchGoods")
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class DistributionApi {

	/** Applications sent here, by uid (they override the seed's "applications"). */
	private final Map<String, JsonObject> applications = new HashMap<>();
	/** cids of staff deleted from their store. */
	private final Set<String> deletedStaff = new HashSet<>();
	private final ShopState state;

	private DistributionApi(ShopState state) {
		this.state = state;
	}

	static void register(ShopServer server, ShopState state) {
		DistributionApi api = new DistributionApi(state);
		server.register("Upgrade/getCustomerAstatus", req -> api.withUser(req, u -> {
			JsonObject r = new JsonObject();
			JsonObject a = api.application(u);
			r.addProperty("astatus", a == null || !a.has("astatus") ? "" : a.get("astatus").getAsString());
			return Reply.ok(r);
		}));
		server.register("Upgrade/getProtocol", req -> api.withUser(req, u -> {
			JsonObject r = new JsonObject();
			r.addProperty("url", "{base}/distribution/terms.html");
			return Reply.ok(r);
		}));
		server.register("Upgrade/upgradeFendian", req -> api.withUser(req, u -> api.apply(u, req)));
		server.register("Upgrade/fenxiaoGoodList", req -> api.withUser(req, u -> page(req, goods(api.list("distributionGoods", u), u))));
		server.register("Upgrade/fenxiaoProfit", req -> api.withUser(req, u -> page(req, api.list("distributionProfits", u))));
		server.register("Upgrade/fenxiaoRecord", req -> api.withUser(req, u -> page(req, api.list("distributionRecords", u))));
		server.register("Upgrade/fendianGoodList", req -> api.withUser(req, u -> page(req, goods(api.list("branchGoods", u), u))));
		server.register("Upgrade/getFendianInfo", req -> api.withUser(req, u -> api.store(u, "appname", "address")));
		server.register("Upgrade/fendianBalance", req -> api.withUser(req, u -> api.store(u, "balance")));
		server.register("Upgrade/fenxiaoRanking", req -> api.withUser(req, u -> page(req, api.staff(u))));
		server.register("Upgrade/deleteStaff", req -> api.withUser(req, u -> {
			for (JsonObject s : api.staff(u)) {
				if (s.get("cid").getAsString().equals(req.str("cid"))) {
					api.deletedStaff.add(req.str("cid"));
					return Reply.ok(null);
				}
			}
			return Reply.code(1001);
		}));
		server.registerPath("/distribution/terms.html", ex -> {
			byte[] page;
			synchronized (state) {
				page = state.seed.get("franchiseTerms").getAsString().getBytes(StandardCharsets.UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(200, page.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(page);
			}
		});
	}

	private interface UserCall {
		Reply answer(String uid);
	}

	private Reply withUser(Request req, UserCall call) {
		JsonObject u = state.userByToken(req.str("token"));
		return u == null ? Reply.code(1004) : call.answer(u.get("uid").getAsString());
	}

	private JsonObject application(String uid) {
		if (applications.containsKey(uid)) {
			return applications.get(uid);
		}
		JsonObject seeded = state.seed.getAsJsonObject("applications");
		return seeded != null && seeded.has(uid) ? seeded.getAsJsonObject(uid) : null;
	}

	private Reply apply(String uid, Request req) {
		JsonObject a = new JsonObject();
		for (String key : new String[] { "company", "linkman", "phone", "address", "legalperson", "idcard", "license", "shoppic" }) {
			if (req.str(key).isEmpty()) {
				return Reply.code(1003);
			}
			a.addProperty(key, req.str(key));
		}
		JsonObject before = application(uid);
		String status = before == null || !before.has("astatus") ? "" : before.get("astatus").getAsString();
		if (status.equals("4") || status.equals("6")) {
			return Reply.code(1002);
		}
		a.addProperty("astatus", "4");
		applications.put(uid, a);
		ShopServer.log("Upgrade/upgradeFendian", "application of " + uid + ": " + a);
		return Reply.ok(null);
	}

	/** The seed list key holds for uid, each row with string values. */
	private List<JsonObject> list(String key, String uid) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject byUser = state.seed.getAsJsonObject(key);
		if (byUser != null && byUser.has(uid)) {
			for (JsonElement e : byUser.getAsJsonArray(uid)) {
				out.add(ShopState.stringify(e.getAsJsonObject()));
			}
		}
		return out;
	}

	/** Goods rows with the link a share leads to: the goods page, marked with the distributor. */
	private static List<JsonObject> goods(List<JsonObject> rows, String uid) {
		for (JsonObject g : rows) {
			g.addProperty("sharelink", "{base}/goods/" + g.get("gid").getAsString() + "?fx=" + uid);
		}
		return rows;
	}

	private List<JsonObject> staff(String uid) {
		List<JsonObject> staff = list("franchiseStaff", uid);
		staff.removeIf(s -> deletedStaff.contains(s.get("cid").getAsString()));
		staff.sort((a, b) -> Double.compare(Double.parseDouble(b.get("commission").getAsString()),
				Double.parseDouble(a.get("commission").getAsString())));
		return staff;
	}

	private Reply store(String uid, String... keys) {
		JsonObject stores = state.seed.getAsJsonObject("franchiseStores");
		if (stores == null || !stores.has(uid)) {
			return Reply.code(1001);
		}
		JsonObject s = ShopState.stringify(stores.getAsJsonObject(uid));
		JsonObject r = new JsonObject();
		for (String k : keys) {
			r.addProperty(k, s.has(k) ? s.get(k).getAsString() : "");
		}
		return Reply.ok(r);
	}

	/** The rows from count on, at most num of them; 1001 when there are none. */
	private static Reply page(Request req, List<JsonObject> rows) {
		int from = req.str("count").isEmpty() ? 0 : Integer.parseInt(req.str("count"));
		int num = req.str("num").isEmpty() ? 20 : Integer.parseInt(req.str("num"));
		JsonArray out = new JsonArray();
		for (int i = Math.max(from, 0); i < rows.size() && out.size() < num; i++) {
			out.add(rows.get(i));
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}
}
