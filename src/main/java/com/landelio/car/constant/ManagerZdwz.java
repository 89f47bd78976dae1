/*
 * Keeps one process-wide list of distinct strings. add skips any value already present, using a
 * linear equals scan. getZdwzList returns the live list, so changes a caller makes to it bypass
 * that duplicate check.
 */
package com.landelio.car.constant;

import java.util.ArrayList;
import java.util.List;

public class ManagerZdwz {
	private static List<String> zdwzList = new ArrayList<String>();

	public static void add(String zdwzMC) {
		if (!ishad(zdwzMC))
			zdwzList.add(zdwzMC);
	}
	
	public static boolean ishad(String zdwzMC) {
		for (String zdwz : zdwzList) {
			if (zdwz.equals(zdwzMC))
				return true;
		}
		return false;
	}
	
	public static void clear() {
		if (zdwzList != null)
			zdwzList.clear();
	}
	
	public static List<String> getZdwzList() {
		return zdwzList;
	}
}
