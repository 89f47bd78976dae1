/*
 * EditText whose gravity puts text at the top-left, as multi-line boxes need; START follows
 * right-to-left layouts.
 */
package com.landelio.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 多行输入框（投诉、评价内容），文字从左上角开始
 */
public class XWEditText extends EditText {

	public XWEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.TOP | Gravity.START);
	}

}
