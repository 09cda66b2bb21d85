/**
 * Stand-in for the JPush (Jiguang push) SDK, which can't be had here: no push server is reached and
 * no message ever arrives. It only logs and keeps what the app tells it (that it was started, the
 * alias and the tags), and answers setAliasAndTags at once through its TagAliasCallback with code 0
 * (success) and the alias and tags it kept. It never answers 6002 (timeout).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static boolean initialized;
	public static String alias;
	public static Set<String> tags;

	public static void init(Context context) {
		initialized = true;
		Log.d(TAG, "init");
	}

	/** a null alias or null tags leave the kept value as it is */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = tags;
		}
		Log.d(TAG, "alias " + alias + ", tags " + tags);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

}
