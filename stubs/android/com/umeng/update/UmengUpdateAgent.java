// Stand-in for the Umeng update service's UmengUpdateAgent (not served by any registry). The version that it publishes
// is the system property "umeng.version" (none by default). update() and forceUpdate() compare it with the app's
// versionCode; when it is newer, one dialog offers 立即更新 (5), 以后再说 (6) and 忽略该版 (7), and the choice goes to the
// listener that setDialogListener holds when the button is tapped.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
	private static UmengDialogButtonListener listener;
	private static AlertDialog shown;

	public static void setDefault() {
	}

	public static void setSlotId(String slotId) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void update(Context context) {
		int newest = Integer.getInteger("umeng.version", 0);
		try {
			if (newest <= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode
					|| shown != null && shown.isShowing())
				return;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : which == DialogInterface.BUTTON_NEGATIVE ? 6 : 7);
			}
		};
		shown = new AlertDialog.Builder(context).setTitle("发现新版本").setMessage("最新版本：" + newest)
				.setPositiveButton("立即更新", choice).setNegativeButton("以后再说", choice).setNeutralButton("忽略该版", choice).show();
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
		UmengUpdateAgent.listener = listener;
	}
}
