package com.belrerel.store.sdk.jpush;

import android.os.Handler;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hands the push alias and tags to the handler that registers them: message 1001 with the alias,
 * message 1002 with the set of tags. The tags come as one text, separated by commas.
 */
public class PushRegistrar {

	public static void registerAlias(String alias, Handler handler) {
		if (alias == null || alias.trim().length() == 0) {
			return;
		}
		handler.sendMessage(handler.obtainMessage(1001, alias.trim()));
	}

	public static void registerTags(String tag, Handler handler) {
		if (tag == null) {
			return;
		}
		Set<String> tags = new LinkedHashSet<String>();
		for (String t : tag.split(",")) {
			if (t.trim().length() != 0) {
				tags.add(t.trim());
			}
		}
		if (tags.isEmpty()) {
			return;
		}
		handler.sendMessage(handler.obtainMessage(1002, tags));
	}

}
