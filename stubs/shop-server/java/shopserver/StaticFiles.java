/*
 * Stand-in for the shop backend's file host (pictures, the update package), which can't be had:
 * GET /static/<name> answers a file made on the spot.
 *
 *  <name>.png / .jpg   a solid-colour PNG, its colour taken from the name (so different names look
 *                      different); "-WxH" before the extension sets its size (default 240x160),
 *                      e.g. /static/banner-750x300.png
 *  <name>.apk          64 KB of bytes (an update package stand-in; it installs nothing)
 *  anything else       404
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class StaticFiles {

	private static final Pattern SIZE = Pattern.compile("-(\\d{1,4})x(\\d{1,4})\\.[a-z]+$");

	private StaticFiles() {
	}

	static void serve(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/static/".length());
		byte[] body;
		String type;
		if (name.endsWith(".png") || name.endsWith(".jpg")) {
			body = png(name);
			type = "image/png";
		} else if (name.endsWith(".apk")) {
			body = new byte[64 * 1024];
			for (int i = 0; i < body.length; i++) {
				body[i] = (byte) i;
			}
			type = "application/vnd.android.package-archive";
		} else {
			body = null;
			type = "text/plain";
		}
		ShopServer.log("GET /static/" + name, body == null ? "-> 404" : "-> " + body.length + " bytes");
		ex.getResponseHeaders().set("Content-Type", type);
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static byte[] png(String name) throws IOException {
		int w = 240, h = 160;
		Matcher m = SIZE.matcher(name);
		if (m.find()) {
			w = Math.max(1, Integer.parseInt(m.group(1)));
			h = Math.max(1, Integer.parseInt(m.group(2)));
		}
		// a mid-tone colour from the name: not too light, so it shows on white
		int hash = name.hashCode();
		int rgb = ((hash >> 16 & 0x7f) + 0x40) << 16 | ((hash >> 8 & 0x7f) + 0x40) << 8 | ((hash & 0x7f) + 0x40);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
