/*
 * Small base class that lets a fragment's view callbacks raise toasts and the loading dialog
 * without handling the activity reference themselves.
 */
package com.landelio.car.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.landelio.car.activity.BaseActivity;

/**
 * Fragment基类：提示和加载对话框交给所在的Activity，已脱离时不做处理
 */
public class BaseFragment extends Fragment {

	public void showShortToast(String text) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}

	public void showProgressDialog() {
		// instanceof is false for null, so the dialog is skipped both when the fragment is
		// detached and when the host is not a BaseActivity.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showProgressDialog();
		}
	}

	public void dismissProgressDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).dismissProgressDialog();
		}
	}

}
