/*
 * Reacts to download broadcasts. When the finished download's ID matches the one saved in
 * preferences, it opens the downloaded file with the package installer.
 */
package com.landelio.car.constant;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager dManager;
		// Defaults to -1 when the intent carries no ID, while the stored value defaults to 0, so a
		// missing value on both sides does not produce a match.
		long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		SharedPreferences sPreferences = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
		long refernece = sPreferences.getLong("plato", 0);
		// 只处理本应用发起的下载，完成后启动安装
		if (refernece == myDwonloadID) {
			dManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Intent install = new Intent(Intent.ACTION_VIEW);
			Uri downloadFileUri = dManager.getUriForDownloadedFile(myDwonloadID);
			// A failed or cancelled download has no file to install.
			if (downloadFileUri == null) {
				return;
			}
			install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
			// A receiver's Context is not an Activity, so starting an activity from it requires a
			// new task.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(install);
		}
	}

}
