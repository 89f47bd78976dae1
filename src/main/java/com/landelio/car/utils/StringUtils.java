/*
 * Input checks and formatting for phone numbers, money strings and licence plates.
 */
package com.landelio.car.utils;

import java.math.BigDecimal;

public class StringUtils {

	/** null或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 手机号：1开头，第二位3-9，共11位 */
	public static boolean isPhone(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/** 保留两位小数，如"150.5"得"150.50"；不是数字时返回null */
	public static String get2Double(String str) {
		try {
			// Rounds half up: "2.345" gives "2.35". A null or non-numeric string throws inside the
			// try and returns null.
			return new BigDecimal(str.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return null;
		}
	}

	/** 车牌号：省份简称+字母+5位字母或数字（新能源6位） */
	public static boolean isCarnumberNO(String carNumber) {
		// Example: a province character, then A, then 12345 passes; seven characters after the
		// letter fail.
		return carNumber != null && carNumber.matches(
				"[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}");
	}

}
