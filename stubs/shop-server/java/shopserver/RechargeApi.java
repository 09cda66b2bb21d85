/*
 * Stand-in for the shop backend, which can't be had: the e-life lookups and records of the top-up
 * screens (mobile credit, mobile data, QQ coins, utility bills). The orders themselves are placed
 * through OrderApi's Elife/* order endpoints (from PayWayStyleActivity); the records list shows
 * those orders beside the seeded ones. Seed: stubs/shop-server/seed/recharge.json:
 * "numberSegments" (operator by the number's first three digits), "numberAreas" (the areas a number
 * can belong to), "paymentUnits" (the unit that takes a bill, by province, city and type) and
 * "elifeRecords" (earlier e-life orders by owner phone).
 *
 *  Elife/chargeMobileDetail phone -> {province, city, operator}: the operator from numberSegments by
 *                        the first three digits, the area numberAreas[digits 4-7 as a number modulo
 *                        their count]; 1001 for a phone that is not 11 digits or an unknown segment
 *                                       (PhoneLookupCallback, FlowLookupCallback)
 *  Elife/watercoal       province, city, type ("1" water, "2" electricity, "3" gas) -> {itemId,
 *                        itemName} of the matching payment unit; 1001 when the area has none of
 *                        that type                                          (ItemLookupCallback)
 *  Elife/getOrdersList   token, num, count (offset), class_type ("4" phone, "5" data, "7" QQ coins,
 *                        "1" utilities; empty: all) -> the user's e-life orders of that type, newest
 *                        first, rows count .. count+num-1, each {addtime, class_type, app_pay_state
 *                        ("1" paid, else unpaid/failed), sale_amount, item_name, recharge_account};
 *                        1001 when that page is empty; 1002 without a logged-in user
 *                                                                       (RecordListLoadCallback)
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class RechargeApi {

	private final ShopState state;
	private final OrderApi orders;

	private RechargeApi(ShopState state, OrderApi orders) {
		this.state = state;
		this.orders = orders;
	}

	/** Registers the lookups; the records include the e-life orders placed through orders. */
	static void register(ShopServer server, ShopState state, OrderApi orders) {
		RechargeApi api = new RechargeApi(state, orders);
		server.register("Elife/chargeMobileDetail", api::mobileDetail);
		server.register("Elife/watercoal", api::paymentUnit);
		server.register("Elife/getOrdersList", api::records);
	}

	private JsonElement seed(String key) {
		return state.seed.get(key);
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	Reply mobileDetail(Request req) {
		String phone = req.str("phone");
		JsonObject segments = seed("numberSegments").getAsJsonObject();
		JsonArray areas = seed("numberAreas").getAsJsonArray();
		if (!phone.matches("[0-9]{11}") || !segments.has(phone.substring(0, 3))) {
			return Reply.code(1001);
		}
		JsonObject area = areas.get(Integer.parseInt(phone.substring(3, 7)) % areas.size()).getAsJsonObject();
		JsonObject r = new JsonObject();
		r.addProperty("province", str(area, "province"));
		r.addProperty("city", str(area, "city"));
		r.addProperty("operator", segments.get(phone.substring(0, 3)).getAsString());
		return Reply.ok(r);
	}

	Reply paymentUnit(Request req) {
		for (JsonElement e : seed("paymentUnits").getAsJsonArray()) {
			JsonObject u = e.getAsJsonObject();
			if (str(u, "province").equals(req.str("province")) && str(u, "city").equals(req.str("city"))
					&& str(u, "type").equals(req.str("type"))) {
				JsonObject r = new JsonObject();
				r.addProperty("itemId", str(u, "itemId"));
				r.addProperty("itemName", str(u, "itemName"));
				return Reply.ok(r);
			}
		}
		return Reply.code(1001);
	}

	Reply records(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		if (user == null) {
			return Reply.code(1002);
		}
		String type = req.str("class_type");
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : seed("elifeRecords").getAsJsonArray()) {
			JsonObject r = e.getAsJsonObject();
			if (str(r, "owner").equals(str(user, "phone"))) {
				mine.add(r);
			}
		}
		for (JsonObject r : orders.elifeOrders) {
			if (str(r, "uid").equals(str(user, "uid"))) {
				mine.add(r);
			}
		}
		mine.removeIf(r -> !type.isEmpty() && !str(r, "class_type").equals(type));
		mine.sort((a, b) -> str(b, "addtime").compareTo(str(a, "addtime")));
		int from = Math.max(0, (int) number(req.str("count")));
		int to = Math.min(mine.size(), from + Math.max(1, (int) number(req.str("num"))));
		JsonArray page = new JsonArray();
		for (int i = from; i < to; i++) {
			JsonObject row = new JsonObject();
			for (String k : new String[] { "addtime", "class_type", "app_pay_state", "sale_amount", "item_name", "recharge_account" }) {
				row.addProperty(k, str(mine.get(i), k));
			}
			page.add(row);
		}
		return page.size() == 0 ? Reply.code(1001) : Reply.ok(page);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
