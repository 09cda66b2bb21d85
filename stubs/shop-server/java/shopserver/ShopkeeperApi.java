/*
 * Stand-in for the shop backend, which can't be had: the shopkeeper's endpoints (Manager/...): the
 * functions a user bought, the shop registration sent for review, binding a shop (1), mall (2) or
 * chain-store (3) account, and that account's goods, orders and customer messages. The bank cards and
 * withdrawals are in ShopkeeperCardApi. Seed: seed/shopkeeper.json (rows with "owner" = the phone of
 * their user, or "account" = the uid of their shop account). Tokens name the user (ShopState).
 *
 *  Manager/getFuncList   token, type (list "1" to use, "2" used, "3" long-valid, "4" expired)
 *                        -> 1000 + rows {type, fname, flogo, fdescription, stime, payment, gid, bindstatus,
 *                           bindshenhe}; 1001 none; 1002 unknown token
 *  Manager/addBindData   token, name, address, des, logo, compic (";"-joined), type
 *                        -> 1000: the first row of the "to use" list of that type not bound or failed
 *                           becomes bindstatus "1", bindshenhe "0" (under review); 1002 unknown token or
 *                           a field missing or a picture that is no http address; 1001 no such row
 *  Manager/getBind       token -> 1000 + {shop, mall, yk}: each bound account {uid, name, twocode, downimg,
 *                           downmsg}; 1001 (no result) when nothing is bound; 1002 unknown token
 *  Manager/bindShop      token, type, name, pwd -> 1000 + the account {uid, name, twocode, downimg, downmsg};
 *                        1003 no account of that type with that name and password; 1005 the account is
 *                        bound already, or the user has one of that type; 1002 unknown token
 *  Manager/getGood       token, num, count, mid, status ("1" on shelf, "2" off shelf), platform
 *                        -> 1000 + page {gid, name, price, dprice, amount, status, picture}; 1001 past the
 *                           end; 1007 mid not an account of the user of that platform
 *  Manager/getGoodInfo   gid, platform -> 1000 + {gid, name, price, dprice, amount, description, status,
 *                        picture}; 1001 unknown
 *  Manager/saveGood      token, gid, platform, status [, name, description, price, amount]
 *                        -> 1000 saved; 1007 not a goods item of the user's account; 1002 a status the
 *                           platform has not (off shelf is "0", on platform 3 "2"), or price / amount no
 *                           number, or an empty name / description
 *  Manager/getOrder      token, num, count, mid, status ("1" to ship, "2" shipped, "3" complete, "0"
 *                        other), platform -> 1000 + page {oid, order_code, status, paytype, sum, addtime,
 *                        type, goods [{name, picture}], name}; 1001 past the end; 1007 as getGood
 *  Manager/getOrderInfo  token, oid, platform -> 1000 + {good [{name, value, price, dprice, count, picture}],
 *                        name, order_code, paytype, kd, sum, addtime, receiver, phone, address, type,
 *                        status}; 1007 not the user's
 *  Manager/saveOrder     token, oid, platform, status -> 1000 for 1 -> 2 (shipped) or 2 -> 3 (received);
 *                        1002 any other step; 1007 not the user's
 *  Manager/getMessageList       token, num, count, uuid, platform -> 1000 + page, one row per
 *                        conversation: its last message {id, cid, phone, logo, content, addtime, an_content,
 *                        an_time}, newest conversation first; 1001 past the end; 1007 as getGood
 *  Manager/getMessageListBycid  token, ccid, uuid, platform -> 1000 + the conversation's messages, oldest
 *                        first; 1001 none
 *  Manager/answerMessage token, id, an_content, status, uuid, platform -> 1000: the answer goes on message
 *                        id, or, when that one is answered, on a new message of its conversation;
 *                        1002 empty answer or id not a message of the account
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class ShopkeeperApi {

	private final ShopState state;
	private final List<JsonObject> functions;
	private final List<JsonObject> accounts;
	private final List<JsonObject> goods;
	private final List<JsonObject> orders;
	private final List<JsonObject> messages;
	private long nextMessageId = 10001;

	private ShopkeeperApi(ShopState state) {
		this.state = state;
		functions = seedRows(state, "shopFunctions");
		accounts = seedRows(state, "shopAccounts");
		goods = seedRows(state, "shopGoods");
		orders = seedRows(state, "shopOrders");
		messages = seedRows(state, "shopMessages");
	}

	static void register(ShopServer server, ShopState state) {
		ShopkeeperApi api = new ShopkeeperApi(state);
		server.register("Manager/getFuncList", api::funcList);
		server.register("Manager/addBindData", api::addBindData);
		server.register("Manager/getBind", api::getBind);
		server.register("Manager/bindShop", api::bindShop);
		server.register("Manager/getGood", api::getGood);
		server.register("Manager/getGoodInfo", api::goodInfo);
		server.register("Manager/saveGood", api::saveGood);
		server.register("Manager/getOrder", api::getOrder);
		server.register("Manager/getOrderInfo", api::orderInfo);
		server.register("Manager/saveOrder", api::saveOrder);
		server.register("Manager/getMessageList", api::messageList);
		server.register("Manager/getMessageListBycid", api::conversation);
		server.register("Manager/answerMessage", api::answer);
		ShopkeeperCardApi.register(server, state);
	}

	/** The seed rows under key, each a copy with string values. */
	static List<JsonObject> seedRows(ShopState state, String key) {
		List<JsonObject> out = new ArrayList<>();
		JsonElement seed = state.seed.get(key);
		if (seed != null && seed.isJsonArray()) {
			for (JsonElement e : seed.getAsJsonArray()) {
				JsonObject row = ShopState.stringify(e.getAsJsonObject());
				for (String k : row.keySet()) {
					if (row.get(k).isJsonArray()) { // e.g. the goods of an order: their values as strings too
						JsonArray items = new JsonArray();
						for (JsonElement i : row.getAsJsonArray(k)) {
							items.add(ShopState.stringify(i.getAsJsonObject()));
						}
						row.add(k, items);
					}
				}
				out.add(row);
			}
		}
		return out;
	}

	/** The phone of the token's user, or null. */
	static String owner(ShopState state, Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		return user == null ? null : user.get("phone").getAsString();
	}

	static String s(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** A copy without the keys that are the server's own. */
	static JsonObject out(JsonObject row, String... hidden) {
		JsonObject c = row.deepCopy();
		for (String k : hidden) {
			c.remove(k);
		}
		return c;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** The page [count, count + num) of rows: 1000 with it, or 1001 past the end. */
	static Reply page(Request req, List<JsonObject> rows) {
		int count = Math.max(0, (int) number(req.str("count"), 0));
		int num = (int) number(req.str("num"), 10);
		if (num <= 0) {
			num = 10;
		}
		if (count >= rows.size()) {
			return Reply.code(1001);
		}
		JsonArray out = new JsonArray();
		for (JsonObject r : rows.subList(count, Math.min(rows.size(), count + num))) {
			out.add(r);
		}
		return Reply.ok(out);
	}

	static double number(String v, double otherwise) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	// ---- functions and registration

	Reply funcList(Request req) {
		String owner = owner(state, req);
		if (owner == null) {
			return Reply.code(1002);
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject f : functions) {
			if (s(f, "owner").equals(owner) && s(f, "mode").equals(req.str("type"))) {
				list.add(out(f, "owner", "mode"));
			}
		}
		return page(req, list);
	}

	Reply addBindData(Request req) {
		String owner = owner(state, req);
		if (owner == null || req.str("name").isEmpty() || req.str("address").isEmpty() || req.str("des").isEmpty()
				|| !req.str("logo").startsWith("http") || req.str("compic").isEmpty()) {
			return Reply.code(1002);
		}
		for (String pic : req.str("compic").split(";")) {
			if (!pic.startsWith("http")) {
				return Reply.code(1002);
			}
		}
		for (JsonObject f : functions) {
			if (s(f, "owner").equals(owner) && s(f, "mode").equals("1") && s(f, "type").equals(req.str("type"))
					&& (!s(f, "bindstatus").equals("1") || s(f, "bindshenhe").equals("1"))) {
				f.addProperty("bindstatus", "1");
				f.addProperty("bindshenhe", "0");
				f.addProperty("fdescription", req.str("name") + ", " + req.str("address"));
				return Reply.ok(null);
			}
		}
		return Reply.code(1001);
	}

	// ---- accounts

	private static final String[] KEYS = { "", "shop", "mall", "yk" };

	private static JsonObject shown(JsonObject account) {
		return out(account, "type", "pwd", "owner");
	}

	Reply getBind(Request req) {
		String owner = owner(state, req);
		if (owner == null) {
			return Reply.code(1002);
		}
		JsonObject result = new JsonObject();
		for (JsonObject a : accounts) {
			int type = (int) number(s(a, "type"), 0);
			if (s(a, "owner").equals(owner) && type >= 1 && type <= 3) {
				result.add(KEYS[type], shown(a));
			}
		}
		return Reply.ok(result);
	}

	Reply bindShop(Request req) {
		String owner = owner(state, req);
		if (owner == null) {
			return Reply.code(1002);
		}
		String type = req.str("type");
		JsonObject found = null;
		for (JsonObject a : accounts) {
			if (s(a, "type").equals(type) && s(a, "owner").equals(owner)) {
				return Reply.code(1005); // one account of a kind
			}
			if (s(a, "type").equals(type) && s(a, "name").equals(req.str("name")) && s(a, "pwd").equals(req.str("pwd"))) {
				found = a;
			}
		}
		if (found == null) {
			return Reply.code(1003);
		}
		if (!s(found, "owner").isEmpty()) {
			return Reply.code(1005);
		}
		found.addProperty("owner", owner);
		return Reply.ok(shown(found));
	}

	/** The user's account mid of the platform, or null. */
	private JsonObject account(Request req, String mid) {
		String owner = owner(state, req);
		for (JsonObject a : accounts) {
			if (owner != null && s(a, "owner").equals(owner) && s(a, "uid").equals(mid)
					&& s(a, "type").equals(req.str("platform"))) {
				return a;
			}
		}
		return null;
	}

	/** The account that row (goods, order, message) belongs to, if it is one of the user's of the platform. */
	private JsonObject accountOf(Request req, JsonObject row) {
		return row == null ? null : account(req, s(row, "account"));
	}

	private static JsonObject find(List<JsonObject> rows, String key, String value) {
		for (JsonObject r : rows) {
			if (s(r, key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	// ---- goods

	/** Off shelf is "2" on chain stores (platform 3) and "0" elsewhere. */
	private static String offShelf(String platform) {
		return platform.equals("3") ? "2" : "0";
	}

	Reply getGood(Request req) {
		if (account(req, req.str("mid")) == null) {
			return Reply.code(1007);
		}
		String wanted = req.str("status").equals("2") ? offShelf(req.str("platform")) : req.str("status");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject g : goods) {
			if (s(g, "account").equals(req.str("mid")) && s(g, "status").equals(wanted)) {
				list.add(out(g, "account", "description"));
			}
		}
		return page(req, list);
	}

	Reply goodInfo(Request req) {
		JsonObject g = find(goods, "gid", req.str("gid"));
		JsonObject a = g == null ? null : find(accounts, "uid", s(g, "account"));
		if (a == null || !s(a, "type").equals(req.str("platform"))) {
			return Reply.code(1001);
		}
		return Reply.ok(out(g, "account"));
	}

	Reply saveGood(Request req) {
		JsonObject g = find(goods, "gid", req.str("gid"));
		if (accountOf(req, g) == null) {
			return Reply.code(1007);
		}
		String status = req.str("status");
		if (!status.equals("1") && !status.equals(offShelf(req.str("platform")))) {
			return Reply.code(1002);
		}
		boolean details = req.body.has("name");
		if (details && (req.str("name").isEmpty() || req.str("description").isEmpty()
				|| number(req.str("price"), -1) < 0 || number(req.str("amount"), -1) < 0)) {
			return Reply.code(1002);
		}
		g.addProperty("status", status);
		if (details) {
			g.addProperty("name", req.str("name"));
			g.addProperty("description", req.str("description"));
			g.addProperty("price", String.format(Locale.US, "%.2f", number(req.str("price"), 0)));
			g.addProperty("amount", String.valueOf((long) number(req.str("amount"), 0)));
		}
		return Reply.ok(null);
	}

	// ---- orders

	Reply getOrder(Request req) {
		JsonObject a = account(req, req.str("mid"));
		if (a == null) {
			return Reply.code(1007);
		}
		String wanted = req.str("status");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : orders) {
			String st = s(o, "status");
			boolean other = !st.equals("1") && !st.equals("2") && !st.equals("3");
			if (s(o, "account").equals(req.str("mid")) && (st.equals(wanted) || (wanted.equals("0") && other))) {
				JsonObject row = out(o, "account", "good", "kd", "receiver", "phone", "address");
				JsonArray items = new JsonArray();
				for (JsonElement e : o.getAsJsonArray("good")) {
					JsonObject item = new JsonObject();
					item.add("name", e.getAsJsonObject().get("name"));
					item.add("picture", e.getAsJsonObject().get("picture"));
					items.add(item);
				}
				row.add("goods", items);
				row.add("name", a.get("name"));
				list.add(row);
			}
		}
		return page(req, list);
	}

	Reply orderInfo(Request req) {
		JsonObject o = find(orders, "oid", req.str("oid"));
		JsonObject a = accountOf(req, o);
		if (a == null) {
			return Reply.code(1007);
		}
		JsonObject row = out(o, "account");
		row.add("name", a.get("name"));
		return Reply.ok(row);
	}

	Reply saveOrder(Request req) {
		JsonObject o = find(orders, "oid", req.str("oid"));
		if (accountOf(req, o) == null) {
			return Reply.code(1007);
		}
		String from = s(o, "status");
		String to = req.str("status");
		if (!(from.equals("1") && to.equals("2")) && !(from.equals("2") && to.equals("3"))) {
			return Reply.code(1002);
		}
		o.addProperty("status", to);
		return Reply.ok(null);
	}

	// ---- messages

	Reply messageList(Request req) {
		if (account(req, req.str("uuid")) == null) {
			return Reply.code(1007);
		}
		List<JsonObject> last = new ArrayList<>(); // the last message of each conversation, newest first
		for (int i = messages.size() - 1; i >= 0; i--) {
			JsonObject m = messages.get(i);
			if (s(m, "account").equals(req.str("uuid")) && find(last, "cid", s(m, "cid")) == null) {
				last.add(out(m, "account"));
			}
		}
		return page(req, last);
	}

	Reply conversation(Request req) {
		if (account(req, req.str("uuid")) == null) {
			return Reply.code(1007);
		}
		JsonArray out = new JsonArray();
		for (JsonObject m : messages) {
			if (s(m, "account").equals(req.str("uuid")) && s(m, "cid").equals(req.str("ccid"))) {
				out.add(out(m, "account"));
			}
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	Reply answer(Request req) {
		JsonObject m = find(messages, "id", req.str("id"));
		if (account(req, req.str("uuid")) == null || m == null || !s(m, "account").equals(req.str("uuid"))
				|| req.str("an_content").isEmpty()) {
			return Reply.code(1002);
		}
		if (!s(m, "an_content").isEmpty()) {
			JsonObject next = m.deepCopy();
			next.addProperty("id", String.valueOf(nextMessageId++));
			next.addProperty("content", "");
			next.addProperty("addtime", "");
			messages.add(next);
			m = next;
		}
		m.addProperty("an_content", req.str("an_content"));
		m.addProperty("an_time", now());
		return Reply.ok(null);
	}
}
