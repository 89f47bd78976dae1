/*
 * Registers this device with JPush under an alias and a set of tags parsed from a comma-separated
 * string; the result is only logged.
 */
package com.landelio.car.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送：设置别名和标签
 */
public class PushSet {

	private static final String TAG = "PushSet";
	private Context context;

	public PushSet(Context context) {
		this.context = context;
	}

	/**
	 * @param tags 用逗号分隔的标签，如 "账号,driver"
	 * @param alias 别名（账号）
	 */
	public void setTagAndAlias(String tags, String alias) {
		// LinkedHashSet drops duplicate tags and keeps their order, e.g. " a,,b,a" gives [a, b].
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String tag : tags.split(",")) {
			if (!TextUtils.isEmpty(tag.trim())) {
				tagSet.add(tag.trim());
			}
		}
		// Passes the application context rather than the context given to the constructor.
		JPushInterface.setAliasAndTags(context.getApplicationContext(), alias, tagSet, mAliasCallback);
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only logs the result code; a failure is not retried.
			Log.i(TAG, "setAliasAndTags code=" + code + " alias=" + alias + " tags=" + tags);
		}
	};

}
