/*
 * Holds a single ExitApplication that is created lazily; the synchronized getInstance stops two
 * threads from each building one on first use.
 */
package com.landelio.car;

import com.landelio.car.utils.ExitActivityUtil;

/**
 * 退出程序：关闭所有登记过的Activity（与流程登记表同样工作，全局另一份）
 */
public class ExitApplication extends ExitActivityUtil {

	private static ExitApplication instance;

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

}
