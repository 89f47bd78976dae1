/*
 * Tells whether the named activity class is the top activity of the most recently running task.
 */
package com.landelio.car.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtil {

	/**
	 * 判断某个Activity是否在栈顶
	 */
	public static boolean isTopActivy(Context context, String className) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		// Compares full class names, so className must be fully qualified, as Class.getName()
		// returns it.
		return tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
				&& className.equals(tasks.get(0).topActivity.getClassName());
	}

}
