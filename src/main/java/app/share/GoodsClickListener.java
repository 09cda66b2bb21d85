/*
 * Writes each share outcome to the log: completion and cancel at debug level, failure at error
 * level with its cause; the action code and result map are not used.
 */
package app.share;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * Notes how a direct WeChat share ended; the screens go on either way.
 */
class GoodsClickListener implements PlatformActionListener {

	private static final String TAG = "ShareHelper";

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		Log.d(TAG, platform.getName() + " share done");
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// Passing the error as the third argument puts its stack trace in the log.
		Log.e(TAG, platform.getName() + " share failed", error);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.d(TAG, platform.getName() + " share cancelled");
	}
}
