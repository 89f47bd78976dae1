/*
 * Keeps a process-wide list of activities so a multi-screen flow can finish them all at once.
 */
package com.landelio.car.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 流程结束时关闭登记过的界面（找回密码、签收）
 */
public class ExitActivityUtil {

	private static ExitActivityUtil instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	protected ExitActivityUtil() {
	}

	public static synchronized ExitActivityUtil getInstance() {
		if (instance == null) {
			instance = new ExitActivityUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are ignored, so registering the same activity twice still finishes it only
		// once.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 关闭登记的界面并清空列表 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after finishing so the next flow starts with an empty list.
		activityList.clear();
	}

}
