/*
 * Stand-in for the shop backend, which can't be had: the live rooms (rooms, recordings, the room's
 * stream and goods, the chat token, gifts and beans, gift bills, the audience, the anchor's own
 * room). Seed: stubs/shop-server/seed/live.json, read at each request (liveRooms, liveRecordings,
 * liveGifts, liveBeanOptions, liveAudience) and at start (liveBeans, liveGiftBills); the goods
 * of a room are those of goods.json. The beans are the ones OrderApi keeps (Live/paybychange adds
 * to them); gifts sent here are kept in this class, in memory. Lists are paged by num and count
 * (offset); an empty page answers 1001.
 *
 *  Live/getlivelists      num, count -> rooms {cid, tid, user, clogo, img, status, goods [goods rows
 *                         {gid, gname, price, dprice, gimg, cutmarketing}]}  (LiveRoomListCallback)
 *  Live/getvideolist      num, count -> recordings {cid, tid, name, addtime, clogo, img, liveurl}
 *                                                                        (RecordingListCallback)
 *  Live/getTidandStream   cid -> {status ("1" live, "0" resting), pushurl (the address the room is
 *                         played from), tid}; 1001 unknown cid                  (PlaybackCallback)
 *  Live/chargeUserIsAnchor token, lng, lat -> the user's own room {pushurl, tid, name, cid}; 1002
 *                         when that room is live already; 1001 no room / no login (StreamInfoCallback)
 *  Live/getrongyuntoken   token -> {token (the chat token), userId (the user's uid)}; 1002 no login
 *                                              (ChatLoginCallback, StreamingTokenCallback)
 *  Live/getuserbeans      token -> {beans}; 1002 no login                       (UserBeansCallback)
 *  Live/getgiftlist       -> gifts {id, gift_name, gift_beans, gift_img}        (GiftsLoadCallback)
 *  Live/givegift          token, gid, tid, cid -> 1000 {beans left}: the gift's beans leave the
 *                         sender and the gift goes to the room's bills; 1001 too few beans; 1002
 *                         the sender's own room; 1003 no login / unknown gift or room (GiftSendCallback)
 *  Live/getlivegoods      cid -> the room's goods {gid, gname, price, dprice, gimg, inventory, maid
 *                         (first spec's aid, "" without specs), pro [{attr, val, aid, uid, gid, aimg,
 *                         price, dprice, inventory}] (goods with specs only), cutmarketing}; 1001
 *                         none                                                (TaskResultListener)
 *  Live/getglist          token, num, count -> gifts the user's room received, newest first {nick,
 *                         phone (the sender's), gname, gbeans, clogo, gimg, addtime}; 1002 no login
 *  Live/getusergiftlist   token, num, count -> gifts the user sent, newest first {name (the room),
 *                         gname, gbeans, clogo (the room's), gimg, addtime}  (GiftBillLoadCallback)
 *  Live/getlivebeans      -> recharge choices {beans, money}             (BeanRechargeListCallback)
 *  Live/getliveaudienceinfo tid, num, count -> the room's audience {nick, phone, lengths (distance
 *                         text), clogo}                                         (GiftListCallback)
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
import java.util.Map;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class LiveApi {

	private final ShopState state;
	/** Beans by phone: OrderApi's, so that recharges paid there count here. */
	private final Map<String, Integer> beans;
	/** Gifts sent {from (phone), tid, gid, addtime}: the seeded ones and those sent since. */
	private final List<JsonObject> bills = new ArrayList<>();

	private LiveApi(ShopState state, Map<String, Integer> beans) {
		this.state = state;
		this.beans = beans;
		JsonObject seeded = state.seed.getAsJsonObject("liveBeans");
		for (Map.Entry<String, JsonElement> e : seeded.entrySet()) {
			beans.merge(e.getKey(), count(e.getValue().getAsString()), Integer::sum);
		}
		for (JsonElement e : array("liveGiftBills")) {
			bills.add(e.getAsJsonObject().deepCopy());
		}
	}

	static void register(ShopServer server, ShopState state, OrderApi orders) {
		LiveApi api = new LiveApi(state, orders.beans);
		server.register("Live/getlivelists", api::rooms);
		server.register("Live/getvideolist", req -> page(req, api.array("liveRecordings")));
		server.register("Live/getTidandStream", api::stream);
		server.register("Live/chargeUserIsAnchor", api::ownRoom);
		server.register("Live/getrongyuntoken", api::chatToken);
		server.register("Live/getuserbeans", api::userBeans);
		server.register("Live/getgiftlist", req -> Reply.ok(api.array("liveGifts")));
		server.register("Live/givegift", api::giveGift);
		server.register("Live/getlivegoods", api::roomGoods);
		server.register("Live/getglist", req -> api.bills(req, true));
		server.register("Live/getusergiftlist", req -> api.bills(req, false));
		server.register("Live/getlivebeans", req -> Reply.ok(api.array("liveBeanOptions")));
		server.register("Live/getliveaudienceinfo", api::audience);
	}

	private JsonArray array(String key) {
		JsonElement e = state.seed.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int count(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonObject find(JsonArray rows, String key, String value) {
		for (JsonElement e : rows) {
			if (str(e.getAsJsonObject(), key).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** num rows from offset count; 1001 when there are none. */
	private static Reply page(Request req, JsonArray rows) {
		int num = count(req.str("num"));
		int from = Math.max(count(req.str("count")), 0);
		JsonArray out = new JsonArray();
		for (int i = from; i < rows.size() && out.size() < num; i++) {
			out.add(rows.get(i));
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	private JsonObject room(String key, String value) {
		return find(array("liveRooms"), key, value);
	}

	private JsonObject goods(String gid) {
		return find(array("goods"), "gid", gid);
	}

	private JsonArray marketing(JsonObject g) {
		JsonArray out = new JsonArray();
		for (JsonElement k : g.getAsJsonArray("kids")) {
			JsonObject m = find(array("goodsMarketing"), "kid", k.getAsString());
			if (m != null) {
				out.add(m);
			}
		}
		return out;
	}

	private JsonObject goodsRow(JsonObject g) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "gid", "gname", "price", "dprice", "inventory" }) {
			r.addProperty(k, str(g, k));
		}
		JsonArray pics = g.getAsJsonArray("pics");
		r.addProperty("gimg", pics.size() == 0 ? "" : pics.get(0).getAsString());
		r.add("cutmarketing", marketing(g));
		return r;
	}

	Reply rooms(Request req) {
		JsonArray rows = new JsonArray();
		for (JsonElement e : array("liveRooms")) {
			JsonObject room = e.getAsJsonObject();
			JsonObject r = new JsonObject();
			for (String k : new String[] { "cid", "tid", "user", "clogo", "img", "status" }) {
				r.addProperty(k, str(room, k));
			}
			JsonArray goods = new JsonArray();
			for (JsonElement gid : room.getAsJsonArray("goods")) {
				JsonObject g = goods(gid.getAsString());
				if (g != null) {
					goods.add(goodsRow(g));
				}
			}
			r.add("goods", goods);
			rows.add(r);
		}
		return page(req, rows);
	}

	Reply stream(Request req) {
		JsonObject room = room("cid", req.str("cid"));
		if (room == null) {
			return Reply.code(1001);
		}
		JsonObject r = new JsonObject();
		r.addProperty("status", str(room, "status"));
		r.addProperty("pushurl", str(room, "pushurl"));
		r.addProperty("tid", str(room, "tid"));
		return Reply.ok(r);
	}

	Reply ownRoom(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		JsonObject room = user == null ? null : room("anchor", str(user, "phone"));
		if (room == null) {
			return Reply.code(1001);
		}
		if (str(room, "status").equals("1")) {
			return Reply.code(1002);
		}
		JsonObject r = new JsonObject();
		r.addProperty("pushurl", str(room, "pushurl"));
		r.addProperty("tid", str(room, "tid"));
		r.addProperty("name", str(room, "user"));
		r.addProperty("cid", str(room, "cid"));
		return Reply.ok(r);
	}

	Reply chatToken(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		if (user == null) {
			return Reply.code(1002);
		}
		JsonObject r = new JsonObject();
		r.addProperty("token", "im-" + str(user, "uid") + "-" + ShopState.hex(8));
		r.addProperty("userId", str(user, "uid"));
		return Reply.ok(r);
	}

	Reply userBeans(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		if (user == null) {
			return Reply.code(1002);
		}
		JsonObject r = new JsonObject();
		r.addProperty("beans", String.valueOf(beans.getOrDefault(str(user, "phone"), 0)));
		return Reply.ok(r);
	}

	Reply giveGift(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		JsonObject gift = find(array("liveGifts"), "id", req.str("gid"));
		JsonObject room = room("tid", req.str("tid"));
		if (user == null || gift == null || room == null) {
			return Reply.code(1003);
		}
		String phone = str(user, "phone");
		if (str(room, "anchor").equals(phone)) {
			return Reply.code(1002);
		}
		int cost = count(str(gift, "gift_beans"));
		int left = beans.getOrDefault(phone, 0) - cost;
		if (left < 0) {
			return Reply.code(1001);
		}
		beans.put(phone, left);
		JsonObject bill = new JsonObject();
		bill.addProperty("from", phone);
		bill.addProperty("tid", str(room, "tid"));
		bill.addProperty("gid", str(gift, "id"));
		bill.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
		bills.add(bill);
		JsonObject r = new JsonObject();
		r.addProperty("beans", String.valueOf(left));
		return Reply.ok(r);
	}

	Reply roomGoods(Request req) {
		JsonObject room = room("cid", req.str("cid"));
		JsonArray rows = new JsonArray();
		if (room != null) {
			for (JsonElement gid : room.getAsJsonArray("goods")) {
				JsonObject g = goods(gid.getAsString());
				if (g == null) {
					continue;
				}
				JsonObject r = goodsRow(g);
				r.addProperty("maid", "");
				if (g.has("skus")) {
					JsonArray pro = new JsonArray();
					for (JsonElement e : g.getAsJsonArray("skus")) {
						JsonObject a = e.getAsJsonObject().deepCopy();
						a.addProperty("attr", str(g, "attr"));
						a.addProperty("uid", str(g, "shop"));
						a.addProperty("gid", str(g, "gid"));
						pro.add(a);
					}
					r.addProperty("maid", str(pro.get(0).getAsJsonObject(), "aid"));
					r.add("pro", pro);
				}
				rows.add(r);
			}
		}
		return rows.size() == 0 ? Reply.code(1001) : Reply.ok(rows);
	}

	/** received: the gifts to the user's own room; else the gifts the user sent. */
	Reply bills(Request req, boolean received) {
		JsonObject user = state.userByToken(req.str("token"));
		if (user == null) {
			return Reply.code(1002);
		}
		String phone = str(user, "phone");
		List<JsonObject> mine = new ArrayList<>();
		for (JsonObject b : bills) {
			JsonObject room = room("tid", str(b, "tid"));
			if (received ? str(room, "anchor").equals(phone) : str(b, "from").equals(phone)) {
				mine.add(b);
			}
		}
		mine.sort((a, b) -> str(b, "addtime").compareTo(str(a, "addtime")));
		JsonArray rows = new JsonArray();
		for (JsonObject b : mine) {
			JsonObject gift = find(array("liveGifts"), "id", str(b, "gid"));
			JsonObject r = new JsonObject();
			if (received) {
				JsonObject sender = state.users.get(str(b, "from"));
				r.addProperty("nick", str(sender, "nick"));
				r.addProperty("phone", str(b, "from"));
				r.addProperty("clogo", str(sender, "clogo"));
			} else {
				JsonObject room = room("tid", str(b, "tid"));
				r.addProperty("name", str(room, "user"));
				r.addProperty("clogo", str(room, "clogo"));
			}
			r.addProperty("gname", str(gift, "gift_name"));
			r.addProperty("gbeans", str(gift, "gift_beans"));
			r.addProperty("gimg", str(gift, "gift_img"));
			r.addProperty("addtime", str(b, "addtime"));
			rows.add(r);
		}
		return page(req, rows);
	}

	Reply audience(Request req) {
		JsonObject all = state.seed.getAsJsonObject("liveAudience");
		JsonElement rows = all == null ? null : all.get(req.str("tid"));
		return page(req, rows == null ? new JsonArray() : rows.getAsJsonArray().deepCopy());
	}
}
