/*
 * Offers an app update through a custom dialog that shows the installed and target version names.
 * Confirming hands the APK URL to the system DownloadManager and stores the returned download ID
 * in SharedPreferences. The dialog appears only when the installed version code is lower than the
 * entity's version number. If isMain is set, cancelling ends the whole process.
 */
package com.landelio.car.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landelio.car.R;
import com.landelio.car.entity.VersionEntity;

public class DownLoadApk {

	/**
	 * context must be an Activity, since it is cast to inflate the layout. Any exception, such as
	 * a failed cast, a missing view or a non-numeric version number, ends the method silently with
	 * no dialog.
	 */
	public static void downLoadApk(final Context context,
			final VersionEntity entity, final boolean isMain) {
		try {
			View v = ((Activity) context).getLayoutInflater().inflate(
					R.layout.umeng_update_dialog, null);
			final Button umeng_update_id_ok = (Button) v
					.findViewById(R.id.umeng_update_id_ok);
			final Button umeng_update_id_cancel = (Button) v
					.findViewById(R.id.umeng_update_id_cancel);
			final TextView umeng_update_content = (TextView) v
					.findViewById(R.id.umeng_update_content);
			umeng_update_content.setText("当前版本:"
					+ getVersionCode.getAPPVersionNameFromAPP(context)
					+ "  需要跟新到：" + entity.getVersionName());
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(v);
			final AlertDialog dialog = builder.create();
			umeng_update_id_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startDownload(context, entity.getDownloadUrl(),
							entity.getVersionName());
					dialog.dismiss();
				}
			});
			umeng_update_id_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// 如果是在主页调用的 点击取消后直接退出APP
					if (isMain) {
						// System.exit(0) ends the whole process, not just this Activity.
						System.exit(0);
					}
				}

			});
			int versionCode = getVersionCode
					.getAPPVersionCodeFromAPP(context);
			// Both listeners are attached before this check. Example: installed code 5 against "6"
			// shows the dialog; against "5" nothing is shown.
			if (versionCode < Integer.parseInt(entity.getVersionNo())) {
				dialog.show();
			}

		} catch (Exception e) {
		}

	}

	private static void startDownload(final Context context, String url,String versionName) {

		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);// 移动网和wifi都可以下载
		// The file is saved in the public Download directory as "Driver" + version name + ".apk",
		// e.g. version 1.2 gives Driver1.2.apk.
		request.setDestinationInExternalPublicDir("Download", "Driver"+versionName+".apk");
		request.setDescription("货柜快车新版本下载");// 设置下载时显示的描述
		request.setMimeType("application/vnd.android.package-archive");
		request.setVisibleInDownloadsUi(true);// 在系统下载管理界面中可见
		long plato = downloadManager.enqueue(request);// 加入下载队列等待下载
		// 把返回的下载id保存到本地的SharedPreferences
		SharedPreferences sPreferences = context
				.getSharedPreferences("downloadplato",Activity.MODE_PRIVATE);// 以覆盖方式写入
		// The download ID is kept under key "plato" in preferences "downloadplato", replacing any
		// earlier one, so this download can be identified later.
		sPreferences.edit().putLong("plato", plato).commit();

	}
	
}
