/*
 * Stand-in for the shop backend, which can't be had: the goods endpoints (detail with specs, add to
 * cart, lists, search, mall events, comments). Seed: stubs/shop-server/seed/goods.json; "{base}" in
 * its strings becomes this server's own http://127.0.0.1:PORT (ShopServer). Lists are paged by num (page size) and
 * count (row offset); an empty page answers 1001 (no data), as the list screens expect.
 *
 *  Goods/getGoodsDetail   gid, pid -> the goods with the spec (sku) whose aid = pid, else its first
 *                         sku: picList, gname, desc, price, dprice, inventory, shop{uid,appname,logo},
 *                         cutmarketing[{kid,marketing_name,marketing_rule}], maid (= sku aid), mval
 *                         (= sku val), goodattr[{attr,val,aid,uid,gid,aimg,price,dprice,inventory}]
 *                         (only goods with specs), getdir (a data: page), sharelink; 1001 unknown gid
 *  Goods/addShoppingCart  gid, token, count, pid -> 1000 (row added, or count added to the same
 *                         gid+pid row); 1002 not logged in / count < 1 / goods with specs and no
 *                         valid pid; 1001 unknown gid; 1003 more than the stock
 *  Goods/getCateGoods     cid, num, count   -> goods rows {gid,gname,price,dprice,gimg,sales,
 *  Goods/getFendianGoods  sid, num, count      inventory,cutmarketing} of the category / branch store
 *  Goods/searchGoods      name, num, count     / whose name contains name (any case)
 *  Activity/getActivityInfo aid -> {aid,title,addtime,pic,info,goods[rows]}; 1001 unknown aid
 *  Order/getGoodEvaluate  gid, num, count -> comments, newest first: {anonymous ("1" hidden name,
 *                         "2" shown), phone, clogo, score "q;d;s", evaluate[{comtent,addtime,evaimg}]}
 *  Order/getDetailEvaluate token, [oid], num, count -> the user's ordered goods {id,oid,gid,gname,img,
 *                         evaluate: "0" to comment, "1" may add to it, "2" done}; 1002 no login
 *  Order/clickEvaluate    token, doid -> that row's comments [{comtent,addtime,evaimg}]
 *  Order/addDetailEvaluate token, doid, gid, comtent, score, anonymous, evaimg -> 1000 (first comment
 *                         or the one addition; shown in the goods' comments), 1001 unknown row /
 *                         text shorter than 3, 1003 already commented and added to, 1002 no login
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class GoodsApi {

	private final ShopState state;
	private final Map<String, JsonObject> goods = new LinkedHashMap<>();
	/** Comments by gid, newest first. */
	private final Map<String, List<JsonObject>> comments = new LinkedHashMap<>();
	/** Ordered goods waiting for (or done with) a comment. */
	private final List<JsonObject> orderGoods = new ArrayList<>();
	/** Cart rows {id,uid,gid,pid,count} (for the cart endpoints of the order area to read). */
	final List<JsonObject> cart = new ArrayList<>();
	private int nextCartId = 1;

	private GoodsApi(ShopState state) {
		this.state = state;
		for (JsonElement e : array("goods")) {
			goods.put(str(e.getAsJsonObject(), "gid"), e.getAsJsonObject());
		}
		for (JsonElement e : array("goodsComments")) {
			comments.computeIfAbsent(str(e.getAsJsonObject(), "gid"), k -> new ArrayList<>()).add(0, e.getAsJsonObject().deepCopy());
		}
		for (JsonElement e : array("orderGoods")) {
			orderGoods.add(e.getAsJsonObject().deepCopy());
		}
	}

	static GoodsApi register(ShopServer server, ShopState state) {
		GoodsApi api = new GoodsApi(state);
		server.register("Goods/getGoodsDetail", api::detail);
		server.register("Goods/addShoppingCart", api::addToCart);
		server.register("Goods/getCateGoods", req -> api.page(req, api.where("cid", req.str("cid"))));
		server.register("Goods/getFendianGoods", req -> api.page(req, api.where("sid", req.str("sid"))));
		server.register("Goods/searchGoods", req -> api.page(req, api.named(req.str("name"))));
		server.register("Activity/getActivityInfo", api::event);
		server.register("Order/getGoodEvaluate", req -> api.page(req, api.comments.getOrDefault(req.str("gid"), new ArrayList<>())));
		server.register("Order/getDetailEvaluate", api::waitingForComment);
		server.register("Order/clickEvaluate", api::earlierComment);
		server.register("Order/addDetailEvaluate", api::addComment);
		return api;
	}

	private JsonArray array(String key) {
		JsonElement e = state.seed.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private JsonObject seeded(String arrayKey, String idKey, String id) {
		for (JsonElement e : array(arrayKey)) {
			if (str(e.getAsJsonObject(), idKey).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonArray marketing(JsonObject g) {
		JsonArray out = new JsonArray();
		for (JsonElement k : g.getAsJsonArray("kids")) {
			JsonObject m = seeded("goodsMarketing", "kid", k.getAsString());
			if (m != null) {
				out.add(m.deepCopy());
			}
		}
		return out;
	}

	private JsonObject sku(JsonObject g, String pid) {
		if (!g.has("skus")) {
			return null;
		}
		for (JsonElement e : g.getAsJsonArray("skus")) {
			if (str(e.getAsJsonObject(), "aid").equals(pid)) {
				return e.getAsJsonObject();
			}
		}
		return g.getAsJsonArray("skus").get(0).getAsJsonObject();
	}

	Reply detail(Request req) {
		JsonObject g = goods.get(req.str("gid"));
		if (g == null) {
			return Reply.code(1001);
		}
		JsonObject sku = sku(g, req.str("pid"));
		JsonObject source = sku != null ? sku : g;
		JsonObject r = new JsonObject();
		r.addProperty("gid", str(g, "gid"));
		r.addProperty("gname", str(g, "gname"));
		r.addProperty("desc", str(g, "desc"));
		r.add("picList", g.getAsJsonArray("pics").deepCopy());
		r.addProperty("price", str(source, "price"));
		r.addProperty("dprice", str(source, "dprice"));
		r.addProperty("inventory", str(source, "inventory"));
		JsonObject shop = seeded("goodsShops", "uid", str(g, "shop"));
		if (shop != null) {
			r.add("shop", shop.deepCopy());
		}
		r.add("cutmarketing", marketing(g));
		r.addProperty("maid", sku != null ? str(sku, "aid") : "");
		r.addProperty("mval", sku != null ? str(sku, "val") : "");
		if (sku != null) {
			JsonArray attrs = new JsonArray();
			for (JsonElement e : g.getAsJsonArray("skus")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("attr", str(g, "attr"));
				a.addProperty("uid", str(g, "shop"));
				a.addProperty("gid", str(g, "gid"));
				attrs.add(a);
			}
			r.add("goodattr", attrs);
		}
		r.addProperty("getdir", "data:text/html,<h3>" + str(g, "gname") + "</h3><p>" + str(g, "desc") + "</p>");
		r.addProperty("sharelink", "{base}/share/goods/" + str(g, "gid"));
		return Reply.ok(r);
	}

	Reply addToCart(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		int count;
		try {
			count = (int) Double.parseDouble(req.str("count"));
		} catch (NumberFormatException e) {
			count = 0;
		}
		JsonObject g = goods.get(req.str("gid"));
		if (user == null || count < 1) {
			return Reply.code(1002);
		}
		if (g == null) {
			return Reply.code(1001);
		}
		String pid = req.str("pid");
		JsonObject sku = sku(g, pid);
		if (sku != null && !str(sku, "aid").equals(pid)) {
			return Reply.code(1002);
		}
		JsonObject row = null;
		for (JsonObject c : cart) {
			if (str(c, "uid").equals(str(user, "uid")) && str(c, "gid").equals(str(g, "gid")) && str(c, "pid").equals(pid)) {
				row = c;
			}
		}
		int inCart = row == null ? 0 : Integer.parseInt(str(row, "count"));
		if (inCart + count > (int) Double.parseDouble(str(sku != null ? sku : g, "inventory"))) {
			return Reply.code(1003);
		}
		if (row == null) {
			row = new JsonObject();
			row.addProperty("id", String.valueOf(nextCartId++));
			row.addProperty("uid", str(user, "uid"));
			row.addProperty("gid", str(g, "gid"));
			row.addProperty("pid", pid);
			cart.add(row);
		}
		row.addProperty("count", String.valueOf(inCart + count));
		return Reply.ok(null);
	}

	private List<JsonObject> where(String key, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject g : goods.values()) {
			if (!value.isEmpty() && str(g, key).equals(value)) {
				out.add(row(g));
			}
		}
		return out;
	}

	private List<JsonObject> named(String name) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject g : goods.values()) {
			if (!name.isEmpty() && str(g, "gname").toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
				out.add(row(g));
			}
		}
		return out;
	}

	/** A goods list row. */
	private JsonObject row(JsonObject g) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "gid", "gname", "price", "dprice", "sales", "inventory" }) {
			r.addProperty(k, str(g, k));
		}
		JsonArray pics = g.getAsJsonArray("pics");
		r.addProperty("gimg", pics.size() == 0 ? "" : pics.get(0).getAsString());
		r.add("cutmarketing", marketing(g));
		return r;
	}

	/** num rows from offset count; 1001 when there are none. */
	private Reply page(Request req, List<JsonObject> rows) {
		int num = intOr(req.str("num"), 10);
		int from = intOr(req.str("count"), 0);
		JsonArray out = new JsonArray();
		for (int i = Math.max(from, 0); i < rows.size() && out.size() < num; i++) {
			JsonObject o = rows.get(i).deepCopy();
			o.remove("uid");
			o.remove("comments");
			out.add(o);
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	private static int intOr(String s, int fallback) {
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	Reply event(Request req) {
		JsonObject ev = seeded("mallEvents", "aid", req.str("aid"));
		if (ev == null) {
			return Reply.code(1001);
		}
		JsonObject r = ev.deepCopy();
		JsonArray rows = new JsonArray();
		for (JsonElement gid : ev.getAsJsonArray("goods")) {
			if (goods.containsKey(gid.getAsString())) {
				rows.add(row(goods.get(gid.getAsString())));
			}
		}
		r.add("goods", rows);
		return Reply.ok(r);
	}

	private List<JsonObject> ordered(JsonObject user, String oid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : orderGoods) {
			if (str(o, "uid").equals(str(user, "uid")) && (oid.isEmpty() || str(o, "oid").equals(oid))) {
				out.add(o);
			}
		}
		return out;
	}

	Reply waitingForComment(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		return user == null ? Reply.code(1002) : page(req, ordered(user, req.str("oid")));
	}

	private JsonObject orderRow(JsonObject user, String doid) {
		for (JsonObject o : ordered(user, "")) {
			if (str(o, "id").equals(doid)) {
				return o;
			}
		}
		return null;
	}

	Reply earlierComment(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		if (user == null) {
			return Reply.code(1002);
		}
		JsonObject o = orderRow(user, req.str("doid"));
		return o == null || o.getAsJsonArray("comments").size() == 0 ? Reply.code(1001) : Reply.ok(o.getAsJsonArray("comments").deepCopy());
	}

	Reply addComment(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		if (user == null) {
			return Reply.code(1002);
		}
		JsonObject o = orderRow(user, req.str("doid"));
		if (o == null || req.str("comtent").length() < 3) {
			return Reply.code(1001);
		}
		if (str(o, "evaluate").equals("2")) {
			return Reply.code(1003);
		}
		JsonObject c = new JsonObject();
		c.addProperty("comtent", req.str("comtent"));
		c.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
		c.addProperty("evaimg", req.str("evaimg"));
		o.getAsJsonArray("comments").add(c);
		List<JsonObject> list = comments.computeIfAbsent(str(o, "gid"), k -> new ArrayList<>());
		if (str(o, "evaluate").equals("0")) {
			JsonObject shown = new JsonObject();
			shown.addProperty("gid", str(o, "gid"));
			shown.addProperty("doid", str(o, "id"));
			shown.addProperty("anonymous", req.str("anonymous").equals("1") ? "1" : "2");
			shown.addProperty("phone", str(user, "phone"));
			shown.addProperty("clogo", str(user, "clogo"));
			shown.addProperty("score", req.str("score"));
			shown.add("evaluate", new JsonArray());
			list.add(0, shown);
		}
		for (JsonObject shown : list) {
			if (str(shown, "doid").equals(str(o, "id"))) {
				shown.getAsJsonArray("evaluate").add(c.deepCopy());
			}
		}
		o.addProperty("evaluate", str(o, "evaluate").equals("0") ? "1" : "2");
		return Reply.ok(null);
	}
}
