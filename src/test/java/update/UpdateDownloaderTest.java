/*
 * Serves a known 100000-byte file from a local HttpServer, runs UpdateDownloader.download on it
 * from a bare Robolectric activity, and keeps every message the downloader posts to a main-looper
 * handler. Each test then reads that list: messages with what 0 carry progress as a String, and
 * the test names make the last one 3 on success (with the saved File) or 2 on failure.
 */
package update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloaderTest {

	private HttpServer server;
	private final byte[] apk = new byte[100000];
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the looper recycles the message once handleMessage returns.
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void serve() throws Exception {
		for (int i = 0; i < apk.length; i++) {
			// The cast wraps every 256 bytes, so a truncated or shuffled download fails
			// assertArrayEquals.
			apk[i] = (byte) i;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only this path has a handler, so any other path, such as /missing.apk, gets HttpServer's
		// 404.
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			OutputStream out = exchange.getResponseBody();
			out.write(apk);
			out.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private void download(String path) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateDownloader.download(activity, "http://127.0.0.1:" + server.getAddress().getPort() + path, handler);
		// Stops at the first message whose what is not 0, or after 500 rounds of 10 ms; idling the
		// main looper lets the handler receive what the download thread posted.
		for (int i = 0; i < 500 && (messages.isEmpty() || messages.get(messages.size() - 1).what == 0); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void theProgressGrowsTo100AndTheLastMessageCarriesTheSavedApk() throws Exception {
		download("/app.apk");
		Message last = messages.remove(messages.size() - 1);
		assertEquals(3, last.what);
		assertArrayEquals(apk, Files.readAllBytes(((File) last.obj).toPath()));
		// Starting at -1 lets a first progress of 0 pass; each value must then be strictly larger,
		// and the last must be 100.
		int before = -1;
		for (Message progress : messages) {
			assertEquals(0, progress.what);
			assertTrue(Integer.parseInt((String) progress.obj) > before);
			before = Integer.parseInt((String) progress.obj);
		}
		assertEquals(100, before);
	}

	@Test
	public void aMissingFileIsReportedAsFailedAndLeavesNoApk() throws Exception {
		download("/missing.apk");
		assertEquals(1, messages.size());
		assertEquals(2, messages.get(0).what);
		// The downloaded file would be update.apk in the app's cache dir; a failed download must
		// leave none there.
		assertFalse(new File(Robolectric.buildActivity(Activity.class).get().getApplicationContext().getCacheDir(), "update.apk").exists());
	}

}
