/*
 * Stand-in for the shop backend, which can't be had: the shop's QR-code page and its branch map.
 *
 *  Sinfo/getShopInfo   fduid (the shop), token (optional)
 *                      -> 1000 + result = the shop's {downurl, downimg, downmsg} (seed/media.json
 *                         "shopInfo" by fduid), plus {invitation, invitationurl = downurl?invite=CODE}
 *                         when the token is a logged-in user with an invitation code ("invitations"
 *                         by uid); 1001 for a shop the seed doesn't know
 *                                                      (BarCodeCallback, BarCodeTestCallback)
 *  Shop/getFendianMap  -> 1000 + result = the branches [{uid, appname, address, lat, lon}]
 *                         ("branches"; lat/lon may be empty), 1001 when there are none
 *                                                      (SearchResultCallback)
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class MediaApi {

	private MediaApi() {
	}

	static void register(ShopServer server, ShopState state) {
		server.register("Sinfo/getShopInfo", req -> shopInfo(state, req));
		server.register("Shop/getFendianMap", req -> branches(state));
	}

	static Reply shopInfo(ShopState state, Request req) {
		JsonObject shops = state.seed.getAsJsonObject("shopInfo");
		String fduid = req.str("fduid");
		if (shops == null || !shops.has(fduid)) {
			return Reply.code(1001);
		}
		JsonObject result = ShopState.stringify(shops.getAsJsonObject(fduid));
		JsonObject user = state.userByToken(req.str("token"));
		JsonObject codes = state.seed.getAsJsonObject("invitations");
		if (user != null && codes != null && codes.has(user.get("uid").getAsString())) {
			String code = codes.get(user.get("uid").getAsString()).getAsString();
			result.addProperty("invitation", code);
			result.addProperty("invitationurl", result.get("downurl").getAsString() + "?invite=" + code);
		}
		return Reply.ok(result);
	}

	static Reply branches(ShopState state) {
		JsonArray out = new JsonArray();
		JsonArray seed = state.seed.getAsJsonArray("branches");
		if (seed != null) {
			for (JsonElement e : seed) {
				out.add(ShopState.stringify(e.getAsJsonObject()));
			}
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}
}
