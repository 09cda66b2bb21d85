/*
 * Starts at once on a free loopback port and serves until stop(); every request to any path under
 * "/" has its body kept in lastRequest and gets status 200 with whatever reply holds at that
 * moment, so a test sets reply, points the client at url(), then reads lastRequest.
 */
package support;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A local HTTP server that answers every POST with the reply a test sets, for the client's reply rules. */
public class Replies {

	/**
	 * Volatile because the test thread writes reply and reads lastRequest while the server's own
	 * thread answers.
	 */
	public volatile String reply = "";
	public volatile String lastRequest;
	private final HttpServer server;

	public Replies() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// An empty reply is sent as length -1, which HttpServer takes as no body at all; a
			// length of 0 would mean a chunked body instead.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

}
