// Stand-in for the Umeng update service's UmengDialogButtonListener (not served by any registry): told which button of the update dialog was pressed.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
