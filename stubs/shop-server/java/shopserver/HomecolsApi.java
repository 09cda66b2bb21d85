/*
 * Stand-in for the shop backend, which can't be had: the endpoints the home page's columns call
 * themselves (the columns' content comes with the home tabs, Shop/index in StartApi).
 * Seed: stubs/shop-server/seed/homecols.json.
 *
 *  Order/getOrderByCid  token -> 1000 with the user's order counts {daifukuan (status 101, to pay),
 *                       daishouhuo (103, shipped), daipingjia (104, to review)}, counted over the
 *                       seed "homecolsOrders" ({oid, uid, status}); 1002 for no or an unknown token
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class HomecolsApi {

	private HomecolsApi() {
	}

	static void register(ShopServer server, ShopState state) {
		server.register("Order/getOrderByCid", req -> orderCounts(state, req));
	}

	static Reply orderCounts(ShopState state, Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		if (user == null) {
			return Reply.code(1002);
		}
		int toPay = 0, shipped = 0, toReview = 0;
		JsonElement orders = state.seed.get("homecolsOrders");
		if (orders != null && orders.isJsonArray()) {
			for (JsonElement e : orders.getAsJsonArray()) {
				JsonObject o = e.getAsJsonObject();
				if (!o.get("uid").getAsString().equals(user.get("uid").getAsString())) {
					continue;
				}
				switch (o.get("status").getAsString()) {
				case "101": toPay++; break;
				case "103": shipped++; break;
				case "104": toReview++; break;
				default: break;
				}
			}
		}
		JsonObject counts = new JsonObject();
		counts.addProperty("daifukuan", String.valueOf(toPay));
		counts.addProperty("daishouhuo", String.valueOf(shipped));
		counts.addProperty("daipingjia", String.valueOf(toReview));
		return Reply.ok(counts);
	}
}
