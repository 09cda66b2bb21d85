package update;

import android.app.Activity;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import api2.ApiClient;

/**
 * Asks the server for an app update and downloads the offered APK.
 * The download reports to the handler: what=0 with the percent done (a String) as obj, what=2 when it
 * failed and what=3 with the APK File as obj when it is complete.
 */
public class UpdateDownloader {

	/** the raw appUpdate reply (code 5001 forced / 5002 optional, result.updateUrl ...), null when there is none */
	public static String fetchUpdateInfo() {
		return ApiClient.checkAppUpdate();
	}

	/** downloads url on a new thread into the app's cache directory */
	public static void download(final Activity activity, final String url, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				File apk = new File(activity.getCacheDir(), "update.apk");
				try {
					save(url, apk, handler);
					handler.obtainMessage(3, apk).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					apk.delete();
					handler.obtainMessage(2).sendToTarget();
				}
			}
		}.start();
	}

	static void save(String url, File apk, Handler handler) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int percent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					// the percent is reported each time it changes; without a length nothing is reported
					if (total > 0 && (int) (done * 100 / total) != percent) {
						percent = (int) (done * 100 / total);
						handler.obtainMessage(0, String.valueOf(percent)).sendToTarget();
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

}
