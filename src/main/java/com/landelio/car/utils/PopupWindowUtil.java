/*
 * Builds a popup that spans the full width and wraps its content's height.
 */
package com.landelio.car.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupWindowUtil {

	/** 可获得焦点、点外部可关闭的弹出窗口 */
	public static PopupWindow getPopupWindow(Context context, View view) {
		// The true flag makes the popup focusable, so it takes key events such as back.
		PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background is set, here fully transparent, because older platforms only dismiss on an
		// outside touch when the popup has one.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

}
