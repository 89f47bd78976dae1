// Stand-in for the JPush push service's TagAliasCallback (not served by any registry): told the outcome of setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
