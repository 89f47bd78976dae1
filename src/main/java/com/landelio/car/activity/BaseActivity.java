/*
 * Gives every screen short and long toasts, one reusable loading dialog and a helper that hides
 * the soft keyboard. onDestroy closes the dialog so it does not outlive the activity's window.
 */
package com.landelio.car.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 所有界面的基类：提示和加载对话框
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Created on the first showProgressDialog call and reused after that, so repeated calls never
	 * stack several dialogs.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不设置布局，子类先requestWindowFeature再setContentView
		super.onCreate(savedInstanceState);
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/** 显示加载对话框，每个界面只有一个 */
	public void showProgressDialog() {
		// Nothing is shown on an activity that is finishing, because its window is going away.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/** 关闭加载对话框，没有显示时什么也不做 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 关闭软键盘 */
	public void KeyBoardCancle() {
		// peekDecorView returns null before the window has a view, and then there is no token to
		// hide the keyboard from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// Closed before super.onDestroy so the dialog is not left attached to a destroyed window.
		dismissProgressDialog();
		super.onDestroy();
	}

}
