/*
 * Invite screen that asks PersonalShareTelNumPresenter for the current user's invite code when it
 * is created and shows the code once loadingResult arrives. The share button builds a plain-text
 * message that contains the code and opens a chooser. Until a code has arrived, the button only
 * shows a toast.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.IShareView;
import com.landelio.car.presenter.PersonalShareTelNumPresenter;
import com.landelio.car.utils.StringUtils;

/**
 * 分享：显示邀请码并分享给好友
 */
public class PersonalToShareActivity extends BaseActivity implements IShareView {
	@ViewInject(R.id.tv_invitecode)
	private TextView tv_invitecode;
	/**
	 * Null until loadingResult runs; the share button checks it with StringUtils.isEmpty before
	 * building the message.
	 */
	private String invitecode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		ViewUtils.inject(this);
		new PersonalShareTelNumPresenter(this, this).getPersonalShareTelNum(
				MyApplication.getInstance().getME().getUserid());
	}

	@OnClick({ R.id.back, R.id.bt_share })
	public void BtnClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		} else if (StringUtils.isEmpty(invitecode)) {
			showToast("未获取到邀请码");
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, "我在用" + getString(R.string.app_name)
					+ "接单运柜，注册时填写我的邀请码：" + invitecode);
			startActivity(Intent.createChooser(intent, "分享给好友"));
		}
	}

	@Override
	public void loadingResult(boolean result, String msg) {
		// Stored whatever the result flag is, so any msg the presenter passes becomes both the
		// code on screen and the code that gets shared.
		invitecode = msg;
		tv_invitecode.setText(msg);
	}

	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		dismissProgressDialog();
	}
}
