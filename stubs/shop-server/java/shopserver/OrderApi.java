/*
 * Stand-in for the shop backend, which can't be had: the cart, order and payment endpoints. The cart
 * rows are GoodsApi.cart (where Goods/addShoppingCart puts them); prices, specs, stock, shops and
 * promotions come from the goods catalogue (seed/goods.json). Seed: seed/order.json: "cartRows"
 * (cart rows by owner phone), "orders" (each user's orders by owner phone; their goods are priced
 * as Order/checkOrder prices), "balances" (each user's small change, by phone), "freight", "payTypes",
 * "alipay", "wechat" and "elife". Amounts are strings with two decimals; statuses are strings.
 *
 * Pricing (checkOrder, addOrder, seed orders): unit = sku (aid = pid) or goods dprice when > 0, else
 * its price; a goods line's cut = the biggest "N off from M" of the promotions it carries (kid,
 * ";"-separated, only kids of the goods) whose M <= line total; express = freight.fee when the goods
 * total is below freight.freeFrom, else 0; sum = goods - cut + express.
 *
 *  Goods/getShoppingCart  token -> the user's cart rows {id, gid, aid (= pid), mid, count, choice
 *                         ("1" chosen, "2" not), gname, val, price, dprice, gimg, suid, appname,
 *                         logo, cutmarketing}; 1001 empty cart; 1002 no login
 *  Goods/changeCartChoice token, id ("3,5,"), choice 1|2 -> 1000; 1001 none of the ids is the user's
 *  Goods/changeCartNum    token, id, count (+1 / -1) -> 1000; 1001 unknown row / below 1; 1003 stock
 *  Goods/delShoppingCart  token, id -> 1000; 1001 unknown row
 *  Order/checkOrder       token, goods (JSON [{gid,count,pid,mid,suid,kid}]) -> {address (the user's
 *                         default address, else the first; absent when none), goods [{gid, aid,
 *                         kid, gname, val, price, dprice, count, gimg}], express, cut_money, sum};
 *                         1001 no known goods; 1002 no login
 *  Order/addOrder         token, address (JSON with aid), goods, remarks, sum, lon, lat, cid ->
 *                         {oid, sum}: a new order, unpaid (paytype "0", pstatus "0", ostatus "1");
 *                         the chosen cart rows of its goods leave the cart; 1005 {gname} more than
 *                         the stock; 1007 a price of 0; 1001 no address / no goods; 1002 no login
 *  Order/payOrder         token, oid, paytype -> {oid, ocode, sum, gname, desc}: "1" cash on delivery
 *                         (the order goes to the shop unpaid), "2" small change (paid when the balance
 *                         covers the sum, else 1003), "3"/"4" Alipay/WeChat chosen (stays unpaid until
 *                         they report, which here they never do); 1001 not an unpaid open order
 *  Live/getlivepaytype    type -> {paytype: payTypes[type], e.g. "4,3,2,1"}
 *  Live/myPrivate, Live/rechargealipay, Elife/myPrivate -> {ali_partner, ali_seller, ali_prikey (a
 *                         PKCS#8 RSA key made at start), ali_pubkey, notify}
 *  Live/Wxpay, Live/getOneRec  oid -> {appid, mch_id, prepay_id, nonce_str, timestamp, sign, key};
 *                         1001 unknown order / recharge
 *  Order/getOrderList     (and Upgrade/fendianOrder: the orders placed with the user's franchise store)
 *                         token, num, count (offset), ostatus ("100" all, "101" to pay, "102" to ship,
 *                         "103" shipped, "200" returned) -> rows {oid, ocode, appname, sid, oamount,
 *                         express, cut_money, paytype, pstatus, ostatus ("1" accepted, "2" shipped,
 *                         "3" done, "-1" cancelled, "4" returned), evaluate, allcount, addtime, goods},
 *                         newest first; 1001 empty page
 *  Order/getOrderInfo     token, oid -> the row and saddress (the address as JSON text); 1001 unknown
 *  Order/remindFahuo      token, oid -> 1000 for an order waiting to ship (counted), else 1001
 *  Order/confirmReceipt   token, oid -> shipped -> done ("3", paid, evaluate "0"), else 1001
 *  Order/userDelOrder     token, oid -> done or cancelled orders leave the list, else 1001
 *  Order/cancelOrder      token, oid -> an order not yet shipped and not paid -> "-1", else 1001
 *  Live/addrechargeorder  token, beans, money, cid, paytype -> {oid, recharge_code}; 1001 money <= 0
 *  Live/paybychange       token, oid, ocode -> the balance pays the recharge and adds the beans;
 *                         1003 balance too low; 1001 unknown or paid recharge
 *  Elife/rechargeMobileGetItemInfo phone, money | Elife/getMobileFlowItems phone, money, flow |
 *  Elife/addwaterorder account, money, itemId | Elife/gameOrder account, itemId, num, money
 *                         -> {oid, billid, recharge_account, sale_amount (money x elife.rate[type]),
 *                         item_name, class_type}; 1002 a phone that is not 11 digits / an empty
 *                         account or item / money <= 0 or not a number; 1002 no login
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class OrderApi {

	private static final Pattern RULE = Pattern.compile("([0-9.]+) off from ([0-9.]+)");

	private final ShopServer server;
	private final ShopState state;
	private final List<JsonObject> cart;
	private final Map<String, JsonObject> goods = new LinkedHashMap<>();
	/** Orders, oldest first; each has "uid" and "deleted" besides the keys the app reads. */
	private final List<JsonObject> orders = new ArrayList<>();
	/** Small change by phone. */
	private final Map<String, BigDecimal> balances = new HashMap<>();
	/** Bean recharge orders {oid, recharge_code, uid, beans, money, paid}, and beans by phone. */
	private final List<JsonObject> recharges = new ArrayList<>();
	final Map<String, Integer> beans = new HashMap<>();
	/** E-life orders as placed, each with the user's "uid", "addtime" and "app_pay_state" ("0": the
	 *  stand-in billing never reports a payment); RechargeApi lists them as the records. */
	final List<JsonObject> elifeOrders = new ArrayList<>();
	private final KeyPair alipayKeys;
	private int nextOid = 1;
	private int nextCartId = 1000;

	private OrderApi(ShopServer server, ShopState state, GoodsApi goodsApi) {
		this.server = server;
		this.state = state;
		this.cart = goodsApi.cart;
		for (JsonElement e : array("goods")) {
			goods.put(str(e.getAsJsonObject(), "gid"), e.getAsJsonObject());
		}
		JsonObject seed = object("balances");
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			balances.put(e.getKey(), money(e.getValue().getAsString()));
		}
		for (JsonElement e : array("cartRows")) {
			JsonObject r = e.getAsJsonObject();
			JsonObject user = state.users.get(str(r, "owner"));
			JsonObject row = new JsonObject();
			row.addProperty("id", String.valueOf(nextCartId++));
			row.addProperty("uid", str(user, "uid"));
			row.addProperty("gid", str(r, "gid"));
			row.addProperty("pid", str(r, "pid"));
			row.addProperty("count", str(r, "count"));
			row.addProperty("choice", str(r, "choice"));
			cart.add(row);
		}
		for (JsonElement e : array("orders")) {
			JsonObject o = e.getAsJsonObject();
			JsonObject user = state.users.get(str(o, "owner"));
			JsonArray lines = new JsonArray();
			for (JsonElement l : o.getAsJsonArray("goods")) {
				JsonObject line = line(l.getAsJsonObject());
				if (line != null) {
					lines.add(line);
				}
			}
			JsonObject order = newOrder(str(user, "uid"), lines, seededAddress(str(o, "aid")), str(o, "addtime"));
			for (String k : new String[] { "paytype", "pstatus", "ostatus", "evaluate" }) {
				order.addProperty(k, str(o, k));
			}
			orders.add(order);
		}
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			alipayKeys = g.generateKeyPair();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers the endpoints; the cart rows are those of goodsApi. */
	static OrderApi register(ShopServer server, ShopState state, GoodsApi goodsApi) {
		OrderApi api = new OrderApi(server, state, goodsApi);
		server.register("Goods/getShoppingCart", api::cartList);
		server.register("Goods/changeCartChoice", api::choose);
		server.register("Goods/changeCartNum", api::changeCount);
		server.register("Goods/delShoppingCart", api::deleteRow);
		server.register("Order/checkOrder", api::check);
		server.register("Order/addOrder", api::add);
		server.register("Order/payOrder", api::pay);
		server.register("Live/getlivepaytype", req -> api.payTypes(req));
		server.register("Live/myPrivate", req -> api.alipay());
		server.register("Live/rechargealipay", req -> api.alipay());
		server.register("Elife/myPrivate", req -> api.alipay());
		server.register("Live/Wxpay", req -> api.wechat(req, false));
		server.register("Live/getOneRec", req -> api.wechat(req, true));
		server.register("Order/getOrderList", req -> api.list(req, "uid"));
		server.register("Upgrade/fendianOrder", req -> api.list(req, "sid"));
		server.register("Order/getOrderInfo", api::info);
		server.register("Order/remindFahuo", req -> api.act(req, "remind"));
		server.register("Order/confirmReceipt", req -> api.act(req, "receive"));
		server.register("Order/userDelOrder", req -> api.act(req, "delete"));
		server.register("Order/cancelOrder", req -> api.act(req, "cancel"));
		server.register("Live/addrechargeorder", api::addRecharge);
		server.register("Live/paybychange", api::payRecharge);
		server.register("Elife/rechargeMobileGetItemInfo", req -> api.elife(req, "4"));
		server.register("Elife/getMobileFlowItems", req -> api.elife(req, "5"));
		server.register("Elife/addwaterorder", req -> api.elife(req, "1"));
		server.register("Elife/gameOrder", req -> api.elife(req, "7"));
		return api;
	}

	// ---- seed and helpers ----

	private JsonArray array(String key) {
		JsonElement e = state.seed.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	private JsonObject object(String key) {
		JsonElement e = state.seed.get(key);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static BigDecimal money(String s) {
		try {
			return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO.setScale(2);
		}
	}

	private static int count(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	private JsonObject user(Request req) {
		return state.userByToken(req.str("token"));
	}

	private static JsonArray parseArray(String json) {
		try {
			JsonElement e = JsonParser.parseString(json);
			return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
		} catch (RuntimeException e) {
			return new JsonArray();
		}
	}

	private JsonObject seeded(String arrayKey, String idKey, String id) {
		for (JsonElement e : array(arrayKey)) {
			if (str(e.getAsJsonObject(), idKey).equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The goods' spec whose aid is pid, else its first; null for goods without specs. */
	private static JsonObject sku(JsonObject g, String pid) {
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

	private static BigDecimal unit(JsonObject priced) {
		BigDecimal d = money(str(priced, "dprice"));
		return d.signum() > 0 ? d : money(str(priced, "price"));
	}

	/** A priced goods line from {gid, pid, count, kid}, or null for unknown goods. */
	private JsonObject line(JsonObject in) {
		JsonObject g = goods.get(str(in, "gid"));
		if (g == null) {
			return null;
		}
		JsonObject sku = sku(g, str(in, "pid"));
		JsonObject source = sku != null ? sku : g;
		int n = Math.max(count(str(in, "count")), 1);
		JsonObject l = new JsonObject();
		l.addProperty("gid", str(g, "gid"));
		l.addProperty("aid", sku != null ? str(sku, "aid") : "");
		l.addProperty("kid", str(in, "kid"));
		l.addProperty("gname", str(g, "gname"));
		l.addProperty("val", sku != null ? str(sku, "val") : "");
		l.addProperty("price", money(str(source, "price")).toPlainString());
		l.addProperty("dprice", money(str(source, "dprice")).toPlainString());
		l.addProperty("count", String.valueOf(n));
		JsonArray pics = g.getAsJsonArray("pics");
		l.addProperty("gimg", pics.size() == 0 ? "" : pics.get(0).getAsString());
		l.addProperty("inventory", str(source, "inventory"));
		l.addProperty("suid", str(g, "shop"));
		return l;
	}

	/** The biggest "N off from M" of the line's promotions that its total reaches. */
	private BigDecimal cut(JsonObject line, BigDecimal total) {
		BigDecimal best = BigDecimal.ZERO.setScale(2);
		JsonObject g = goods.get(str(line, "gid"));
		for (String kid : str(line, "kid").split(";")) {
			boolean ofGoods = false;
			for (JsonElement k : g.getAsJsonArray("kids")) {
				ofGoods |= k.getAsString().equals(kid);
			}
			JsonObject m = ofGoods ? seeded("goodsMarketing", "kid", kid) : null;
			Matcher r = RULE.matcher(m == null ? "" : str(m, "marketing_rule"));
			while (r.find()) {
				if (total.compareTo(money(r.group(2))) >= 0 && money(r.group(1)).compareTo(best) > 0) {
					best = money(r.group(1));
				}
			}
		}
		return best;
	}

	/** {goods, express, cut_money, sum} of priced lines. */
	private JsonObject totals(JsonArray lines) {
		BigDecimal goodsTotal = BigDecimal.ZERO.setScale(2);
		BigDecimal cutTotal = BigDecimal.ZERO.setScale(2);
		for (JsonElement e : lines) {
			BigDecimal t = unit(e.getAsJsonObject()).multiply(new BigDecimal(str(e.getAsJsonObject(), "count")));
			goodsTotal = goodsTotal.add(t);
			cutTotal = cutTotal.add(cut(e.getAsJsonObject(), t));
		}
		JsonObject freight = object("freight");
		BigDecimal express = goodsTotal.compareTo(money(str(freight, "freeFrom"))) < 0 ? money(str(freight, "fee")) : BigDecimal.ZERO.setScale(2);
		JsonObject t = new JsonObject();
		t.addProperty("express", express.toPlainString());
		t.addProperty("cut_money", cutTotal.toPlainString());
		t.addProperty("sum", goodsTotal.subtract(cutTotal).add(express).toPlainString());
		return t;
	}

	private JsonObject seededAddress(String aid) {
		JsonObject a = seeded("addresses", "aid", aid);
		if (a == null) {
			return new JsonObject();
		}
		JsonObject c = ShopState.stringify(a);
		c.remove("owner");
		return c;
	}

	private JsonObject newOrder(String uid, JsonArray lines, JsonObject address, String addtime) {
		JsonObject o = new JsonObject();
		int oid = nextOid++;
		o.addProperty("oid", String.valueOf(oid));
		o.addProperty("ocode", addtime.substring(0, 10).replace("-", "") + String.format("%04d", oid));
		o.addProperty("uid", uid);
		JsonObject shop = seeded("goodsShops", "uid", str(lines.get(0).getAsJsonObject(), "suid"));
		o.addProperty("sid", str(shop, "uid"));
		o.addProperty("appname", str(shop, "appname"));
		JsonObject t = totals(lines);
		o.addProperty("oamount", str(t, "sum"));
		o.addProperty("express", str(t, "express"));
		o.addProperty("cut_money", str(t, "cut_money"));
		o.addProperty("paytype", "0");
		o.addProperty("pstatus", "0");
		o.addProperty("ostatus", "1");
		o.addProperty("evaluate", "2");
		int all = 0;
		JsonArray shown = new JsonArray();
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject().deepCopy();
			all += count(str(l, "count"));
			l.remove("inventory");
			l.remove("kid");
			shown.add(l);
		}
		o.addProperty("allcount", String.valueOf(all));
		o.addProperty("addtime", addtime);
		o.addProperty("saddress", address.toString());
		o.add("goods", shown);
		o.addProperty("reminded", "0");
		return o;
	}

	private JsonObject order(JsonObject user, String oid) {
		for (JsonObject o : orders) {
			if (str(o, "oid").equals(oid) && str(o, "uid").equals(str(user, "uid")) && !o.has("deleted")) {
				return o;
			}
		}
		return null;
	}

	/** The order as the app gets it (without the stand-in's own keys). */
	private static JsonObject shown(JsonObject o) {
		JsonObject c = o.deepCopy();
		c.remove("uid");
		c.remove("reminded");
		return c;
	}

	// ---- the cart ----

	private List<JsonObject> cartOf(JsonObject user) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : cart) {
			if (str(c, "uid").equals(str(user, "uid"))) {
				out.add(c);
			}
		}
		return out;
	}

	private JsonObject cartRow(JsonObject user, String id) {
		for (JsonObject c : cartOf(user)) {
			if (str(c, "id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	Reply cartList(Request req) {
		JsonObject user = user(req);
		if (user == null) {
			return Reply.code(1002);
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : cartOf(user)) {
			JsonObject l = line(c);
			if (l == null) {
				continue;
			}
			JsonObject g = goods.get(str(c, "gid"));
			JsonObject shop = seeded("goodsShops", "uid", str(g, "shop"));
			JsonObject r = new JsonObject();
			r.addProperty("id", str(c, "id"));
			for (String k : new String[] { "gid", "aid", "gname", "val", "price", "dprice", "count", "gimg", "suid" }) {
				r.addProperty(k, str(l, k));
			}
			r.addProperty("mid", "");
			r.addProperty("choice", str(c, "choice").equals("1") ? "1" : "2");
			r.addProperty("appname", str(shop, "appname"));
			r.addProperty("logo", str(shop, "logo"));
			JsonArray marketing = new JsonArray();
			for (JsonElement k : g.getAsJsonArray("kids")) {
				JsonObject m = seeded("goodsMarketing", "kid", k.getAsString());
				if (m != null) {
					marketing.add(m.deepCopy());
				}
			}
			r.add("cutmarketing", marketing);
			out.add(r);
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	Reply choose(Request req) {
		JsonObject user = user(req);
		if (user == null) {
			return Reply.code(1002);
		}
		String choice = req.str("choice").equals("1") ? "1" : "2";
		int changed = 0;
		for (String id : req.str("id").split(",")) {
			JsonObject c = cartRow(user, id.trim());
			if (c != null) {
				c.addProperty("choice", choice);
				changed++;
			}
		}
		return changed == 0 ? Reply.code(1001) : Reply.ok(null);
	}

	Reply changeCount(Request req) {
		JsonObject user = user(req);
		if (user == null) {
			return Reply.code(1002);
		}
		JsonObject c = cartRow(user, req.str("id"));
		if (c == null) {
			return Reply.code(1001);
		}
		int n = count(str(c, "count")) + count(req.str("count"));
		JsonObject l = line(c);
		if (n < 1) {
			return Reply.code(1001);
		}
		if (n > count(str(l, "inventory"))) {
			return Reply.code(1003);
		}
		c.addProperty("count", String.valueOf(n));
		return Reply.ok(null);
	}

	Reply deleteRow(Request req) {
		JsonObject user = user(req);
		if (user == null) {
			return Reply.code(1002);
		}
		JsonObject c = cartRow(user, req.str("id"));
		return c != null && cart.remove(c) ? Reply.ok(null) : Reply.code(1001);
	}

	// ---- confirming and paying an order ----

	private JsonArray lines(Request req) {
		JsonArray lines = new JsonArray();
		for (JsonElement e : parseArray(req.str("goods"))) {
			JsonObject l = e.isJsonObject() ? line(e.getAsJsonObject()) : null;
			if (l != null) {
				lines.add(l);
			}
		}
		return lines;
	}

	/** The user's default address (else the first) as User/addressList gives it, or null. */
	private JsonObject defaultAddress(Request req) {
		JsonObject body = new JsonObject();
		body.addProperty("interface", "User/addressList");
		body.addProperty("token", req.str("token"));
		JsonObject reply = server.dispatch(body.toString());
		JsonElement list = reply.get("result");
		if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
			return null;
		}
		for (JsonElement a : list.getAsJsonArray()) {
			if (str(a.getAsJsonObject(), "isdefault").equals("1")) {
				return a.getAsJsonObject();
			}
		}
		return list.getAsJsonArray().get(0).getAsJsonObject();
	}

	Reply check(Request req) {
		if (user(req) == null) {
			return Reply.code(1002);
		}
		JsonArray lines = lines(req);
		if (lines.size() == 0) {
			return Reply.code(1001);
		}
		JsonObject r = totals(lines);
		JsonArray shown = new JsonArray();
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject().deepCopy();
			l.remove("inventory");
			l.remove("suid");
			shown.add(l);
		}
		r.add("goods", shown);
		JsonObject address = defaultAddress(req);
		if (address != null) {
			r.add("address", address);
		}
		return Reply.ok(r);
	}

	Reply add(Request req) {
		JsonObject user = user(req);
		if (user == null) {
			return Reply.code(1002);
		}
		JsonElement address;
		try {
			address = JsonParser.parseString(req.str("address"));
		} catch (RuntimeException e) {
			address = null;
		}
		JsonArray lines = lines(req);
		if (address == null || !address.isJsonObject() || str(address.getAsJsonObject(), "aid").isEmpty() || lines.size() == 0) {
			return Reply.code(1001);
		}
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			if (count(str(l, "count")) > count(str(l, "inventory"))) {
				JsonObject r = new JsonObject();
				r.addProperty("gname", str(l, "gname"));
				return Reply.of(1005, r);
			}
			if (unit(l).signum() == 0) {
				return Reply.code(1007);
			}
		}
		JsonObject o = newOrder(str(user, "uid"), lines, address.getAsJsonObject(), now());
		orders.add(o);
		for (JsonElement e : lines) {
			JsonObject l = e.getAsJsonObject();
			cart.removeIf(c -> str(c, "uid").equals(str(user, "uid")) && str(c, "choice").equals("1")
					&& str(c, "gid").equals(str(l, "gid")) && str(c, "pid").equals(str(l, "aid")));
		}
		JsonObject r = new JsonObject();
		r.addProperty("oid", str(o, "oid"));
		r.addProperty("sum", str(o, "oamount"));
		return Reply.ok(r);
	}

	Reply pay(Request req) {
		JsonObject user = user(req);
		JsonObject o = user == null ? null : order(user, req.str("oid"));
		String type = req.str("paytype");
		if (o == null || !str(o, "pstatus").equals("0") || !str(o, "ostatus").equals("1") || str(o, "paytype").equals("1")
				|| !type.matches("[1-4]")) {
			return Reply.code(1001);
		}
		if (type.equals("2")) {
			String phone = str(user, "phone");
			BigDecimal left = balances.getOrDefault(phone, BigDecimal.ZERO).subtract(money(str(o, "oamount")));
			if (left.signum() < 0) {
				return Reply.code(1003);
			}
			balances.put(phone, left);
			o.addProperty("pstatus", "1");
		}
		o.addProperty("paytype", type);
		JsonObject r = new JsonObject();
		r.addProperty("oid", str(o, "oid"));
		r.addProperty("ocode", str(o, "ocode"));
		r.addProperty("sum", str(o, "oamount"));
		JsonArray g = o.getAsJsonArray("goods");
		r.addProperty("gname", str(g.get(0).getAsJsonObject(), "gname"));
		r.addProperty("desc", str(o, "allcount") + " goods from " + str(o, "appname"));
		return Reply.ok(r);
	}

	Reply payTypes(Request req) {
		String types = str(object("payTypes"), req.str("type"));
		if (types.isEmpty()) {
			return Reply.code(1001);
		}
		JsonObject r = new JsonObject();
		r.addProperty("paytype", types);
		return Reply.ok(r);
	}

	Reply alipay() {
		JsonObject a = object("alipay");
		JsonObject r = new JsonObject();
		r.addProperty("ali_partner", str(a, "partner"));
		r.addProperty("ali_seller", str(a, "seller"));
		r.addProperty("ali_prikey", Base64.getEncoder().encodeToString(alipayKeys.getPrivate().getEncoded()));
		r.addProperty("ali_pubkey", Base64.getEncoder().encodeToString(alipayKeys.getPublic().getEncoded()));
		r.addProperty("notify", "{base}/alipay/notify");
		return Reply.ok(r);
	}

	Reply wechat(Request req, boolean recharge) {
		String oid = req.str("oid");
		boolean known = false;
		for (JsonObject o : recharge ? recharges : orders) {
			known |= str(o, "oid").equals(oid);
		}
		if (!known) {
			return Reply.code(1001);
		}
		JsonObject w = object("wechat");
		String nonce = ShopState.hex(16);
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String prepay = "wx" + (recharge ? "r" : "o") + oid + ShopState.hex(4);
		JsonObject r = new JsonObject();
		r.addProperty("appid", str(w, "appid"));
		r.addProperty("mch_id", str(w, "mch_id"));
		r.addProperty("prepay_id", prepay);
		r.addProperty("nonce_str", nonce);
		r.addProperty("timestamp", timestamp);
		r.addProperty("sign", Integer.toHexString((prepay + nonce + timestamp + str(w, "key")).hashCode()).toUpperCase(Locale.ROOT));
		r.addProperty("key", str(w, "key"));
		return Reply.ok(r);
	}

	// ---- the user's orders ----

	private static boolean inTab(JsonObject o, String tab) {
		String pay = str(o, "paytype"), paid = str(o, "pstatus"), st = str(o, "ostatus");
		switch (tab) {
		case "101":
			return !pay.equals("1") && paid.equals("0") && st.equals("1");
		case "102":
			return st.equals("1") && (pay.equals("1") || !paid.equals("0"));
		case "103":
			return st.equals("2");
		case "200":
			return st.equals("4");
		default:
			return true;
		}
	}

	/** The user's own orders (by "uid"), or, for a franchise store, the orders placed with it (by "sid"). */
	Reply list(Request req, String whose) {
		JsonObject user = user(req);
		if (user == null) {
			return Reply.code(1002);
		}
		List<JsonObject> rows = new ArrayList<>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i);
			if (str(o, whose).equals(str(user, "uid")) && !o.has("deleted") && inTab(o, req.str("ostatus"))) {
				rows.add(o);
			}
		}
		int num = count(req.str("num"));
		int from = Math.max(count(req.str("count")), 0);
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && out.size() < num; i++) {
			JsonObject o = shown(rows.get(i));
			o.remove("saddress");
			out.add(o);
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	Reply info(Request req) {
		JsonObject user = user(req);
		JsonObject o = user == null ? null : order(user, req.str("oid"));
		return o == null ? Reply.code(1001) : Reply.ok(shown(o));
	}

	Reply act(Request req, String what) {
		JsonObject user = user(req);
		JsonObject o = user == null ? null : order(user, req.str("oid"));
		if (o == null) {
			return Reply.code(1001);
		}
		String pay = str(o, "paytype"), paid = str(o, "pstatus"), st = str(o, "ostatus");
		switch (what) {
		case "remind":
			if (!inTab(o, "102")) {
				return Reply.code(1001);
			}
			o.addProperty("reminded", String.valueOf(count(str(o, "reminded")) + 1));
			return Reply.ok(null);
		case "receive":
			if (!st.equals("2")) {
				return Reply.code(1001);
			}
			o.addProperty("ostatus", "3");
			o.addProperty("pstatus", "1");
			o.addProperty("evaluate", "0");
			return Reply.ok(null);
		case "delete":
			if (!st.equals("3") && !st.equals("-1")) {
				return Reply.code(1001);
			}
			o.addProperty("deleted", "1");
			return Reply.ok(null);
		default: // cancel
			if (!st.equals("1") || (!pay.equals("1") && !paid.equals("0"))) {
				return Reply.code(1001);
			}
			o.addProperty("ostatus", "-1");
			return Reply.ok(null);
		}
	}

	// ---- bean recharges and e-life orders ----

	Reply addRecharge(Request req) {
		JsonObject user = user(req);
		if (user == null) {
			return Reply.code(1002);
		}
		BigDecimal amount = money(req.str("money"));
		if (amount.signum() <= 0 || count(req.str("beans")) <= 0) {
			return Reply.code(1001);
		}
		JsonObject r = new JsonObject();
		int oid = nextOid++;
		r.addProperty("oid", String.valueOf(oid));
		r.addProperty("recharge_code", "R" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format("%04d", oid));
		r.addProperty("uid", str(user, "uid"));
		r.addProperty("beans", String.valueOf(count(req.str("beans"))));
		r.addProperty("money", amount.toPlainString());
		r.addProperty("cid", req.str("cid"));
		r.addProperty("paytype", req.str("paytype"));
		r.addProperty("paid", "0");
		recharges.add(r);
		JsonObject out = new JsonObject();
		out.addProperty("oid", str(r, "oid"));
		out.addProperty("recharge_code", str(r, "recharge_code"));
		return Reply.ok(out);
	}

	Reply payRecharge(Request req) {
		JsonObject user = user(req);
		if (user == null) {
			return Reply.code(1002);
		}
		for (JsonObject r : recharges) {
			if (str(r, "oid").equals(req.str("oid")) && str(r, "recharge_code").equals(req.str("ocode"))
					&& str(r, "uid").equals(str(user, "uid")) && str(r, "paid").equals("0")) {
				String phone = str(user, "phone");
				BigDecimal left = balances.getOrDefault(phone, BigDecimal.ZERO).subtract(money(str(r, "money")));
				if (left.signum() < 0) {
					return Reply.code(1003);
				}
				balances.put(phone, left);
				beans.merge(phone, count(str(r, "beans")), Integer::sum);
				r.addProperty("paid", "1");
				return Reply.ok(null);
			}
		}
		return Reply.code(1001);
	}

	Reply elife(Request req, String type) {
		if (user(req) == null) {
			return Reply.code(1002);
		}
		boolean phoneType = type.equals("4") || type.equals("5");
		String account = phoneType ? req.str("phone") : req.str("account");
		BigDecimal amount = money(req.str("money"));
		if ((phoneType && !account.matches("1[0-9]{10}")) || account.isEmpty() || amount.signum() <= 0
				|| (!phoneType && req.str("itemId").isEmpty()) || (type.equals("5") && req.str("flow").isEmpty())) {
			return Reply.code(1002);
		}
		JsonObject e = object("elife");
		String rate = str(e.getAsJsonObject("rate"), type);
		String item = str(e.getAsJsonObject("names"), type).replace("{money}", amount.stripTrailingZeros().toPlainString())
				.replace("{flow}", req.str("flow"));
		JsonObject r = new JsonObject();
		int oid = nextOid++;
		r.addProperty("oid", String.valueOf(oid));
		r.addProperty("billid", "E" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format("%04d", oid));
		r.addProperty("recharge_account", account);
		r.addProperty("sale_amount", amount.multiply(new BigDecimal(rate.isEmpty() ? "1" : rate)).setScale(2, RoundingMode.HALF_UP).toPlainString());
		r.addProperty("item_name", item);
		r.addProperty("class_type", type);
		JsonObject kept = r.deepCopy();
		kept.addProperty("uid", str(user(req), "uid"));
		kept.addProperty("addtime", now());
		kept.addProperty("app_pay_state", "0");
		elifeOrders.add(kept);
		return Reply.ok(r);
	}
}
