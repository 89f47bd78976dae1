/*
 * Reads this app's own version name and code from PackageManager. If the package can't be found,
 * the name falls back to an empty string and the code to 0, and any server version above 0 is then
 * greater.
 */
package com.landelio.car.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class getVersionCode {

	/** 当前版本名 */
	public static String getAPPVersionNameFromAPP(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 当前版本号 */
	public static int getAPPVersionCodeFromAPP(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

}
