/*
 * Stand-in for the shop backend, which can't be had: the shopkeeper's bank cards (Card/...) and the
 * commission withdrawals (Manager/getCommission, saveCommission, getCommissionDetailed). No bank is
 * reached: the bank of a card is the seed's "banks" entry its first six digits name, and the SMS code of
 * a new card is kept for the test to read (ShopServer.smsCode(phone)). Seed: seed/shopkeeper.json.
 *
 *  Card/getbanknamebycard  bankcard (8+ digits) -> 1000 + {bankname, bankimg}; 1001 no bank has that prefix
 *  Card/getcardlist        token -> 1000 + the user's cards {id, bankname, bankimg, bankcard}; 1001 none;
 *                          1002 unknown token
 *  Card/checkCard          token, bankcard, bankname, idcard, mobile, realname
 *                          -> 1000 + {mobile, verifystatus "0", verifymsg, cardid}: a card waiting for its SMS
 *                             code; verifystatus "1" with verifymsg when the phone is no mobile number or
 *                             the user has the card already; 203 card number not 12-19 digits of a known
 *                             bank; 204 holder name with digits or signs; 205 ID number not 17 digits and
 *                             a digit or X; 1002 unknown token
 *  Card/sendMessage        cardid -> 1000 a 6-digit code for the card's phone; 1055 one was sent less than
 *                          60 s ago; 1001 no such waiting card
 *  Card/checkcode          token, cardid, phone, syscode -> 1000 the card is bound; 1002 wrong code, phone or
 *                          card
 *  Card/removecard         cardid -> 1000 unbound; 1002 no such card
 *  Manager/getCommission   token -> 1000 + {id, fxtotal, gname, price, phone, addtime, status ("1" to withdraw,
 *                          "2" under review, "3" withdrawn)}; 1001 none
 *  Manager/saveCommission  token, id, card_id -> 1000 the commission goes under review ("2") and a record
 *                          is added; 1002 not the user's, not "1", or card_id not one of the user's cards
 *  Manager/getCommissionDetailed  token -> 1000 + records {passtime, message, bankcard}, newest first; 1001
 *                          none
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import shopserver.ShopServer.Reply;
import shopserver.ShopServer.Request;

final class ShopkeeperCardApi {

	private final ShopState state;
	private final List<JsonObject> banks;
	private final List<JsonObject> cards;
	private final List<JsonObject> commissions;
	private final List<JsonObject> records;
	/** Cards checked and waiting for their SMS code, by cardid. */
	private final Map<String, JsonObject> waiting = new HashMap<>();
	/** When the last code of a waiting card was sent (ms). */
	private final Map<String, Long> sentAt = new HashMap<>();
	private long nextId = 101;

	private ShopkeeperCardApi(ShopState state) {
		this.state = state;
		banks = ShopkeeperApi.seedRows(state, "banks");
		cards = ShopkeeperApi.seedRows(state, "bankCards");
		commissions = ShopkeeperApi.seedRows(state, "commissions");
		records = ShopkeeperApi.seedRows(state, "withdrawalRecords");
	}

	static void register(ShopServer server, ShopState state) {
		ShopkeeperCardApi api = new ShopkeeperCardApi(state);
		server.register("Card/getbanknamebycard", api::bankName);
		server.register("Card/getcardlist", api::cardList);
		server.register("Card/checkCard", api::checkCard);
		server.register("Card/sendMessage", api::sendMessage);
		server.register("Card/checkcode", api::checkCode);
		server.register("Card/removecard", api::removeCard);
		server.register("Manager/getCommission", api::commissions);
		server.register("Manager/saveCommission", api::withdraw);
		server.register("Manager/getCommissionDetailed", api::records);
	}

	private static String s(JsonObject o, String key) {
		return ShopkeeperApi.s(o, key);
	}

	/** The bank whose prefix starts the card number, or null. */
	private JsonObject bank(String card) {
		for (JsonObject b : banks) {
			if (card.length() >= 6 && card.startsWith(s(b, "prefix"))) {
				return b;
			}
		}
		return null;
	}

	Reply bankName(Request req) {
		JsonObject b = bank(req.str("bankcard"));
		return b == null ? Reply.code(1001) : Reply.ok(ShopkeeperApi.out(b, "prefix"));
	}

	Reply cardList(Request req) {
		String owner = ShopkeeperApi.owner(state, req);
		if (owner == null) {
			return Reply.code(1002);
		}
		JsonArray out = new JsonArray();
		for (JsonObject c : cards) {
			if (s(c, "owner").equals(owner)) {
				out.add(ShopkeeperApi.out(c, "owner", "mobile"));
			}
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	Reply checkCard(Request req) {
		String owner = ShopkeeperApi.owner(state, req);
		if (owner == null) {
			return Reply.code(1002);
		}
		String card = req.str("bankcard");
		JsonObject bank = bank(card);
		if (!card.matches("[0-9]{12,19}") || bank == null) {
			return Reply.code(203);
		}
		if (!req.str("realname").matches("[\\p{L} .·]+")) {
			return Reply.code(204);
		}
		if (!req.str("idcard").matches("[0-9]{17}[0-9Xx]")) {
			return Reply.code(205);
		}
		JsonObject result = new JsonObject();
		result.addProperty("mobile", req.str("mobile"));
		for (JsonObject c : cards) {
			if (s(c, "owner").equals(owner) && s(c, "bankcard").equals(card)) {
				result.addProperty("verifystatus", "1");
				result.addProperty("verifymsg", "This card is bound already");
				return Reply.ok(result);
			}
		}
		if (!req.str("mobile").matches("1[0-9]{10}")) {
			result.addProperty("verifystatus", "1");
			result.addProperty("verifymsg", "The bank does not know this phone number");
			return Reply.ok(result);
		}
		JsonObject c = new JsonObject();
		c.addProperty("id", String.valueOf(nextId++));
		c.addProperty("owner", owner);
		c.addProperty("bankcard", card);
		c.addProperty("bankname", s(bank, "bankname"));
		c.addProperty("bankimg", s(bank, "bankimg"));
		c.addProperty("mobile", req.str("mobile"));
		waiting.put(s(c, "id"), c);
		result.addProperty("verifystatus", "0");
		result.addProperty("verifymsg", "OK");
		result.addProperty("cardid", s(c, "id"));
		return Reply.ok(result);
	}

	Reply sendMessage(Request req) {
		JsonObject c = waiting.get(req.str("cardid"));
		if (c == null) {
			return Reply.code(1001);
		}
		Long last = sentAt.get(s(c, "id"));
		if (last != null && System.currentTimeMillis() - last < 60000) {
			return Reply.code(1055);
		}
		sentAt.put(s(c, "id"), System.currentTimeMillis());
		state.smsCodes.put(s(c, "mobile"), ShopState.digits(6));
		return Reply.ok(null);
	}

	Reply checkCode(Request req) {
		String owner = ShopkeeperApi.owner(state, req);
		JsonObject c = waiting.get(req.str("cardid"));
		if (c == null || !s(c, "owner").equals(owner) || !s(c, "mobile").equals(req.str("phone"))
				|| !req.str("syscode").equals(state.smsCodes.get(req.str("phone")))) {
			return Reply.code(1002);
		}
		state.smsCodes.remove(req.str("phone"));
		waiting.remove(s(c, "id"));
		cards.add(c);
		return Reply.ok(null);
	}

	Reply removeCard(Request req) {
		for (JsonObject c : cards) {
			if (s(c, "id").equals(req.str("cardid"))) {
				cards.remove(c);
				return Reply.ok(null);
			}
		}
		return Reply.code(1002);
	}

	Reply commissions(Request req) {
		String owner = ShopkeeperApi.owner(state, req);
		JsonArray out = new JsonArray();
		for (JsonObject m : commissions) {
			if (s(m, "owner").equals(owner)) {
				out.add(ShopkeeperApi.out(m, "owner"));
			}
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}

	Reply withdraw(Request req) {
		String owner = ShopkeeperApi.owner(state, req);
		JsonObject m = null;
		for (JsonObject x : commissions) {
			if (s(x, "id").equals(req.str("id")) && s(x, "owner").equals(owner)) {
				m = x;
			}
		}
		JsonObject card = null;
		for (JsonObject c : cards) {
			if (s(c, "id").equals(req.str("card_id")) && s(c, "owner").equals(owner)) {
				card = c;
			}
		}
		if (m == null || card == null || !s(m, "status").equals("1")) {
			return Reply.code(1002);
		}
		m.addProperty("status", "2");
		String number = s(card, "bankcard");
		JsonObject r = new JsonObject();
		r.addProperty("owner", owner);
		r.addProperty("passtime", ShopkeeperApi.now());
		r.addProperty("message", String.format(Locale.US, "Withdrawal of %.2f under review",
				ShopkeeperApi.number(s(m, "fxtotal"), 0)));
		r.addProperty("bankcard", s(card, "bankname") + " (" + number.substring(Math.max(0, number.length() - 4)) + ")");
		records.add(0, r);
		return Reply.ok(null);
	}

	Reply records(Request req) {
		String owner = ShopkeeperApi.owner(state, req);
		JsonArray out = new JsonArray();
		for (JsonObject r : records) {
			if (s(r, "owner").equals(owner)) {
				out.add(ShopkeeperApi.out(r, "owner"));
			}
		}
		return out.size() == 0 ? Reply.code(1001) : Reply.ok(out);
	}
}
