/*
 * Stand-in for the shop backend, which can't be had: the delivery address endpoints (User/...Address).
 * Each user (by login token) keeps a list of addresses; at most one of them is the default.
 * Seed: "addresses" in seed/address.json: rows of the list's keys plus "owner", the phone of the user
 * they belong to.
 *
 *  User/addressList    token
 *                      -> 1000 + result = the user's addresses, oldest first, each
 *                         {aid, uname, phone, address, province, city, district, isdefault, lon, lat}
 *                         (all strings; isdefault "1" / "0"); 1000 without result when the user has none
 *                         (the app shows its "no data" view); 1002 unknown token    (AddressLoadCallback)
 *  User/addAddress     token, uname, phone, address, province, city, district (area codes), isdefault,
 *                      lon, lat
 *                      -> 1000 address added (isdefault "1" clears the user's other default);
 *                         1002 unknown token, or uname / phone / address / an area code missing
 *                                                                                (AddressEditSaveCallback)
 *  User/modifyAddress  the same keys plus aid
 *                      -> 1000 address replaced (isdefault "1" clears the others; "0" leaves the
 *                         address as a non-default one); 1002 as above or aid not one of the user's
 *                                                         (AddressModifyCallback, AddressEditSaveCallback)
 *  User/deleteAddress  token, aid
 *                      -> 1000 removed; 1002 unknown token or aid not one of the user's
 *                                                                                  (AddressDeleteCallback)
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class AddressApi {

	/** Addresses by owner phone, oldest first. */
	private final Map<String, List<JsonObject>> addresses = new HashMap<>();
	private final ShopState state;
	private long nextAid = 1;

	private AddressApi(ShopState state) {
		this.state = state;
		JsonElement seed = state.seed.get("addresses");
		if (seed != null && seed.isJsonArray()) {
			for (JsonElement e : seed.getAsJsonArray()) {
				JsonObject row = ShopState.stringify(e.getAsJsonObject());
				String owner = row.remove("owner").getAsString();
				of(owner).add(row);
				nextAid = Math.max(nextAid, Long.parseLong(row.get("aid").getAsString()) + 1);
			}
		}
	}

	static void register(ShopServer server, ShopState state) {
		AddressApi api = new AddressApi(state);
		server.register("User/addressList", api::list);
		server.register("User/addAddress", req -> api.save(req, false));
		server.register("User/modifyAddress", req -> api.save(req, true));
		server.register("User/deleteAddress", api::delete);
	}

	private List<JsonObject> of(String owner) {
		return addresses.computeIfAbsent(owner, k -> new ArrayList<>());
	}

	/** The address list of the token's user, or null for an unknown token. */
	private List<JsonObject> listOf(Request req) {
		JsonObject user = state.userByToken(req.str("token"));
		return user == null ? null : of(user.get("phone").getAsString());
	}

	private static JsonObject find(List<JsonObject> list, String aid) {
		for (JsonObject a : list) {
			if (a.get("aid").getAsString().equals(aid)) {
				return a;
			}
		}
		return null;
	}

	Reply list(Request req) {
		List<JsonObject> list = listOf(req);
		if (list == null) {
			return Reply.code(1002);
		}
		if (list.isEmpty()) {
			return Reply.ok(null);
		}
		JsonArray out = new JsonArray();
		for (JsonObject a : list) {
			out.add(a.deepCopy());
		}
		return Reply.ok(out);
	}

	Reply save(Request req, boolean modify) {
		List<JsonObject> list = listOf(req);
		if (list == null) {
			return Reply.code(1002);
		}
		JsonObject a = modify ? find(list, req.str("aid")) : new JsonObject();
		if (a == null) {
			return Reply.code(1002);
		}
		if (req.str("uname").isEmpty() || req.str("phone").isEmpty() || req.str("address").isEmpty()
				|| !isCode(req.str("province")) || !isCode(req.str("city")) || !isCode(req.str("district"))) {
			return Reply.code(1002);
		}
		if (!modify) {
			a.addProperty("aid", String.valueOf(nextAid++));
			list.add(a);
		}
		for (String key : new String[] {"uname", "phone", "address", "province", "city", "district", "lon", "lat"}) {
			a.addProperty(key, req.str(key));
		}
		boolean isDefault = req.str("isdefault").equals("1");
		if (isDefault) {
			for (JsonObject other : list) {
				other.addProperty("isdefault", "0");
			}
		}
		a.addProperty("isdefault", isDefault ? "1" : "0");
		return Reply.ok(null);
	}

	/** An area code: a positive whole number (the app sends them as JSON numbers). */
	private static boolean isCode(String v) {
		return v.matches("0*[1-9][0-9]*");
	}

	Reply delete(Request req) {
		List<JsonObject> list = listOf(req);
		JsonObject a = list == null ? null : find(list, req.str("aid"));
		if (a == null) {
			return Reply.code(1002);
		}
		list.remove(a);
		return Reply.ok(null);
	}
}
