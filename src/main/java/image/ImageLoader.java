/*
 * Shows a URL's picture in an ImageView. A hit in the shared 8 MB LRU cache is set at once;
 * otherwise one of three pool threads fetches and decodes the picture, caches it and posts it to
 * the main thread. The view's tag holds the last URL asked of it, so a late download only lands if
 * the view still wants that URL.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads a picture from its URL into an image view, off the UI thread, with a small memory cache. */
public class ImageLoader {

	/**
	 * The limit counts bytes because sizeOf returns each bitmap's byte count: for example, two
	 * 1024x1024 ARGB bitmaps at 4 MB each fill it.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void load(final String url, final ImageView view, ImageView.ScaleType scaleType) {
		if (view == null) {
			return;
		}
		if (scaleType != null) {
			view.setScaleType(scaleType);
		}
		// Tagging and clearing before any early return means an empty URL, or a fetch still
		// running, leaves the view blank instead of showing a recycled row's old picture.
		view.setTag(url);
		view.setImageDrawable(null);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				// A null bitmap, from a failed request or undecodable data, is neither cached nor
				// shown, so the view stays blank.
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// a recycled row may show another picture by now
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, a 15 s timeout included, turns into a null bitmap here.
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

}
