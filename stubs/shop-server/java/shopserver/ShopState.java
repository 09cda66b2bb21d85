/*
 * Stand-in for the shop backend, which can't be had: the server's in-memory state (users, login
 * tokens, SMS codes, the seed), seeded from seed.json. Nothing is written back to the file.
 *
 * Seed file: system property "shopserver.seed" if set, otherwise stubs/shop-server/seed.json looked
 * up from the working directory and its parents. The top-level keys of each file in the folder
 * "seed" beside it (one file an area) are added to it, for the areas' endpoints to read (seed).
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

final class ShopState {

	static final String SEED_PROPERTY = "shopserver.seed";
	static final String SEED_PATH = "stubs/shop-server/seed.json";

	private static final SecureRandom RANDOM = new SecureRandom();

	/** Users by phone. Each is a JSON object of string fields, including "pwd" (MD5 hex). */
	final Map<String, JsonObject> users = new LinkedHashMap<>();
	/** Login token -> phone. Every login adds one; old tokens stay valid. */
	final Map<String, String> tokens = new HashMap<>();
	/** Phone -> last SMS code sent and not yet used. */
	final Map<String, String> smsCodes = new HashMap<>();
	/** When true, User/register checks the SMS code even if the client says codetype "2". */
	boolean smsRequired;
	/** The whole seed, with the files of the folder "seed" added. */
	JsonObject seed;
	private long nextUid = 10001;

	static Path findSeed() {
		String prop = System.getProperty(SEED_PROPERTY);
		if (prop != null && !prop.isEmpty()) {
			return Paths.get(prop);
		}
		for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
			Path p = dir.resolve(SEED_PATH);
			if (Files.isRegularFile(p)) {
				return p;
			}
		}
		throw new IllegalStateException("shop-server: " + SEED_PATH + " not found from "
				+ Paths.get("").toAbsolutePath() + " (set -D" + SEED_PROPERTY + "=...)");
	}

	static ShopState load(Path seed) throws IOException {
		JsonObject root = JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject();
		Path areas = seed.resolveSibling("seed");
		if (Files.isDirectory(areas)) {
			try (java.util.stream.Stream<Path> files = Files.list(areas)) {
				for (Path file : (Iterable<Path>) files.sorted()::iterator) {
					JsonObject area = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
					for (Entry<String, JsonElement> e : area.entrySet()) {
						root.add(e.getKey(), e.getValue());
					}
				}
			}
		}
		ShopState s = new ShopState();
		s.seed = root;
		if (root.has("users")) {
			for (JsonElement e : root.getAsJsonArray("users")) {
				JsonObject u = stringify(e.getAsJsonObject());
				s.users.put(u.get("phone").getAsString(), u);
				if (u.has("uid")) {
					s.nextUid = Math.max(s.nextUid, Long.parseLong(u.get("uid").getAsString()) + 1);
				}
			}
			for (JsonObject u : s.users.values()) {
				if (!u.has("uid")) {
					u.addProperty("uid", String.valueOf(s.nextUid++));
				}
			}
		}
		s.smsRequired = root.has("smsRequired") && root.get("smsRequired").getAsBoolean();
		return s;
	}

	/** Copy with every primitive value turned into a JSON string (the app reads these as String);
	 *  keys starting with "_" are dropped. */
	static JsonObject stringify(JsonObject o) {
		JsonObject c = new JsonObject();
		for (Entry<String, JsonElement> e : o.entrySet()) {
			JsonElement v = e.getValue();
			if (e.getKey().startsWith("_")) {
				continue; // "_..." keys are comments in the seed file
			}
			if (v.isJsonPrimitive()) {
				c.addProperty(e.getKey(), v.getAsString());
			} else {
				c.add(e.getKey(), v);
			}
		}
		return c;
	}

	String newUid() {
		return String.valueOf(nextUid++);
	}

	/** The user a token belongs to, or null. */
	JsonObject userByToken(String token) {
		String phone = token == null || token.isEmpty() ? null : tokens.get(token);
		return phone == null ? null : users.get(phone);
	}

	String newToken() {
		return hex(16);
	}

	/** The rolling reCode sent with every reply (the app stores it and sends it back). */
	String nextReCode() {
		return hex(8);
	}

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
