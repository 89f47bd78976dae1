// Stand-in for the Umeng update service's UmengUpdateAgent (not served by any registry): every call is accepted and no update
// is ever found, so no dialog is shown and the dialog listener is never called.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void setDefault() {
	}

	public static void setSlotId(String slotId) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void update(Context context) {
	}

	public static void forceUpdate(Context context) {
	}

	public static void setDialogListener(UmengDialogButtonListener listener) {
	}
}
