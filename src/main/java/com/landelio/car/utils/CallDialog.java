/*
 * Asks the user to confirm before opening the dialer with the given number.
 */
package com.landelio.car.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class CallDialog {

	/**
	 * 确认后拨打电话（打开拨号界面）
	 */
	public static void callDialog(final Context context, final String phone) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("是否拨打电话：" + phone + "？")
				.setNegativeButton("取消", null)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_DIAL only fills the number into the dialer, so the user still
						// places the call and no call permission is involved.
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phone)));
					}
				}).show();
	}

}
