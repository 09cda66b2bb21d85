/*
 * Stand-in for the shop backend, which can't be had: a small in-process HTTP server that speaks the
 * app's request/reply protocol. Every request is a POST to one URL whose body is a JSON object; its
 * "interface" field (e.g. "User/login") picks the handler. The reply is
 * {"code": ..., "result": ..., "reCode": ...}; code 1000 = success, an unknown interface gives 1001.
 * State lives in memory (ShopState), seeded from stubs/shop-server/seed.json.
 * Pictures and files are served by the server itself (StaticFiles: GET /static/<name>); the token
 * "{base}" in any reply string is replaced by the server's own http://127.0.0.1:PORT, so the seed
 * can write "{base}/static/banner-750x300.png".
 *
 * Adding an endpoint: write a Handler (usually in the per-area class, e.g. UserApi) and register it
 * in registerAll() below.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ShopServer {

	/** Path part of the base URL; the server answers on any path, the app only uses this one. */
	public static final String BASE_PATH = "/index.php/index/index/index/";

	/** One endpoint. Runs with the state locked, so handlers need no locking of their own. */
	public interface Handler {
		Reply handle(Request req);
	}

	/** The parsed request body with lenient accessors (numbers and strings both read as text). */
	public static final class Request {
		public final JsonObject body;

		Request(JsonObject body) {
			this.body = body;
		}

		/** The value of key as text, or "" when missing or null. */
		public String str(String key) {
			JsonElement e = body.get(key);
			if (e == null || e.isJsonNull()) {
				return "";
			}
			return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
		}

		public String iface() {
			return str("interface");
		}
	}

	/** What a handler answers: a code and an optional result (object or array). */
	public static final class Reply {
		public final int code;
		public final JsonElement result;

		private Reply(int code, JsonElement result) {
			this.code = code;
			this.result = result;
		}

		public static Reply ok(JsonElement result) {
			return new Reply(1000, result);
		}

		public static Reply code(int code) {
			return new Reply(code, null);
		}

		public static Reply of(int code, JsonElement result) {
			return new Reply(code, result);
		}

		/** Top-level keys sent beside code and result (e.g. "userGroup" of Shop/index). */
		public final JsonObject extra = new JsonObject();

		public Reply with(String key, String value) {
			extra.addProperty(key, value);
			return this;
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	private final Map<String, Handler> handlers = new HashMap<>();
	/** Plain HTTP (not the JSON protocol) by path prefix, e.g. the stand-in file store of UserApi. */
	private final Map<String, HttpHandler> paths = new HashMap<>();
	private final ShopState state;
	private final HttpServer http;
	private final ExecutorService pool;

	private ShopServer(ShopState state, int port) throws IOException {
		this.state = state;
		registerAll();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.start();
	}

	/** The one place where endpoints are registered. */
	private void registerAll() {
		UserApi.register(this, state);
		StartApi.register(this, state);
		registerPath("/static/", StaticFiles::serve);
		AddressApi.register(this, state);
		OrderApi orders = OrderApi.register(this, state, GoodsApi.register(this, state));
		RechargeApi.register(this, state, orders);
		LiveApi.register(this, state, orders);
		MediaApi.register(this, state);
		TabpagesApi.register(this, state);
		HomecolsApi.register(this, state);
		ShopkeeperApi.register(this, state);
		NewsApi.register(this, state);
		DistributionApi.register(this, state);
	}

	public void register(String iface, Handler handler) {
		handlers.put(iface, handler);
	}

	/** Serves requests whose path starts with prefix (e.g. "/bucket/") with a plain HTTP handler. */
	public void registerPath(String prefix, HttpHandler handler) {
		paths.put(prefix, handler);
	}

	/** Starts on a free port of 127.0.0.1, seeded from the default seed file (see ShopState.findSeed). */
	public static ShopServer start() {
		return start(0);
	}

	public static ShopServer start(int port) {
		try {
			return new ShopServer(ShopState.load(ShopState.findSeed()), port);
		} catch (IOException e) {
			throw new IllegalStateException("shop-server: cannot start: " + e.getMessage(), e);
		}
	}

	/** Replaces the top-level seed key with the given JSON, for tests that switch the data (e.g.
	 *  "appUpdate"): endpoints that read the seed when they answer, like StartApi's, see it at the
	 *  next request. */
	public void seed(String key, String json) {
		synchronized (state) {
			state.seed.add(key, JsonParser.parseString(json));
		}
	}

	/** Base URL for ApiUrls.baseUrl. */
	public String url() {
		return "http://127.0.0.1:" + port() + BASE_PATH;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The SMS code last sent to phone and not used yet (what the user reads on the phone), or null. */
	public String smsCode(String phone) {
		synchronized (state) {
			return state.smsCodes.get(phone);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Handles one HTTP exchange: parse, dispatch, answer JSON (always HTTP 200, like the app expects). */
	private void serve(HttpExchange ex) throws IOException {
		for (Map.Entry<String, HttpHandler> p : paths.entrySet()) {
			if (ex.getRequestURI().getPath().startsWith(p.getKey())) {
				p.getValue().handle(ex);
				return;
			}
		}
		String body;
		try (InputStream in = ex.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		JsonObject reply = dispatch(body);
		// "{base}" in seed strings (e.g. "{base}/static/a.png") becomes this server's own root URL
		byte[] out = GSON.toJson(reply).replace("{base}", "http://127.0.0.1:" + port()).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	JsonObject dispatch(String body) {
		Request req = null;
		try {
			JsonElement parsed = JsonParser.parseString(body);
			if (parsed.isJsonObject()) {
				req = new Request(parsed.getAsJsonObject());
			}
		} catch (RuntimeException e) {
			// not JSON: answered as 1001 below
		}
		String iface = req == null ? "" : req.iface();
		Handler h = handlers.get(iface);
		Reply r;
		synchronized (state) {
			if (h == null) {
				r = Reply.code(1001);
			} else {
				try {
					r = h.handle(req);
				} catch (RuntimeException e) {
					e.printStackTrace();
					r = Reply.code(1001);
				}
			}
			JsonObject out = new JsonObject();
			out.addProperty("code", r.code);
			if (r.result != null) {
				out.add("result", r.result);
			}
			for (Map.Entry<String, JsonElement> e : r.extra.entrySet()) {
				out.add(e.getKey(), e.getValue());
			}
			out.addProperty("reCode", state.nextReCode());
			log(iface.isEmpty() ? "(no interface)" : iface, "-> " + r.code + (h == null ? " (unknown interface)" : ""));
			return out;
		}
	}

	static void log(String what, String msg) {
		System.out.println("[shop-server] " + what + " " + msg);
	}

	/** Runs the server by hand: optional argument = port (default: a free one). */
	public static void main(String[] args) throws InterruptedException {
		ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.url());
		Thread.currentThread().join();
	}
}
