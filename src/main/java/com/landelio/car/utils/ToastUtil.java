/*
 * Thin wrapper that returns Toast.makeText's toast; the caller must still call show().
 */
package com.landelio.car.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static Toast makeText(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}

}
