/*
 * Static device helpers that read the device ID, the default display and the status bar height,
 * and that start the camera so a photo is saved to a new file on external storage.
 */
package com.landelio.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

public class DeviceUtil {

	/**
	 * 获取IMEI码
	 */
	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns whatever TelephonyManager reports for this context.
		return tm.getDeviceId();
	}

	/**
	 * 获取默认的Display
	 */
	public static Display getDisplay(Context context) {
		if (context != null) {
			WindowManager mWm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			if (mWm != null) {
				return mWm.getDefaultDisplay();
			}
		}
		// Null when context is null or no window service is returned.
		return null;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context mAppContext) {
		// This default of 20 is returned as-is if the reflective lookup below throws for any
		// reason.
		int statusHeight = 20;
		try {
			// Finds the resource ID of the system status_bar_height dimension by reflection on the
			// internal R class, then resolves it to this device's pixel size.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimen = dimenClass.newInstance();
			int resourceId = Integer.parseInt(dimenClass
					.getField("status_bar_height").get(dimen).toString());
			statusHeight = mAppContext.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	public static File takePhotoByCamera(final Activity activity,
			int requestCode) {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		File path = null;
		if (FileUtil.hasSdcard()) {
			// A random UUID name gives each call its own file in the external storage root.
			path = new File(Environment.getExternalStorageDirectory(),
					UUID.randomUUID() + ".jpg");
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(path));
			activity.startActivityForResult(intentFromCapture, requestCode);
		} else {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.makeText(
							activity,
							"该手机没有SD卡，请使用相机拍照后，再使用手机相册添加",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		// The caller reads this file once the camera result for requestCode arrives. It is null
		// when there is no SD card and only a toast was shown.
		return path;
	}

}
