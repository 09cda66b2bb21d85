/**
 * Stand-in for the JPush (Jiguang push) SDK, which can't be had here: the callback through which the
 * SDK answers a setAliasAndTags call with a result code and the alias and tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);

}
