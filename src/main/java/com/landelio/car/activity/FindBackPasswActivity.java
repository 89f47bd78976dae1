/*
 * Second step of password recovery. It receives the verification code and phone number from the
 * "Yanzhengma" and "phonenu" extras, checks the two new-password fields on submit and passes them
 * to LoginPresenter.reSetpwd. The presenter answers through the ILoginView callbacks: showProgress
 * and dissmissProgress wrap the request, and loadingResult shows the outcome.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.landelio.car.R;
import com.landelio.car.entity.ILoginView;
import com.landelio.car.entity.VersionEntity;
import com.landelio.car.presenter.LoginPresenter;
import com.landelio.car.utils.ExitActivityUtil;
import com.landelio.car.utils.StringUtils;

public class FindBackPasswActivity extends BaseActivity implements
		OnClickListener, ILoginView {
	private Button bt_backtologin, btnPost;
	private EditText edtPasswnew, edtPasswagain;
	LoginPresenter preseter;
	private String checkno, account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chage_passw);
		init();
	}

	private void init() {
		bt_backtologin = (Button) findViewById(R.id.bt_backtologin);
		bt_backtologin.setOnClickListener(this);
		edtPasswnew = (EditText) findViewById(R.id.et_input_ps);
		edtPasswnew.setOnClickListener(this);
		edtPasswagain = (EditText) findViewById(R.id.et_suer_ps);
		edtPasswagain.setOnClickListener(this);
		btnPost = (Button) findViewById(R.id.postsp);
		btnPost.setOnClickListener(this);
		preseter = new LoginPresenter(this, this);
		try {
			Intent intent = getIntent();
			checkno = intent.getStringExtra("Yanzhengma");
			account = intent.getStringExtra("phonenu");
		} catch (Exception e) {
			// getStringExtra returns null for a missing key, so absent extras show up later as the
			// code or account error toasts, not here.
			finish();
		}

	}

	@Override
	public void loadingUpdateResult(VersionEntity entity) {

	}

	@Override
	public void loadingResult(boolean result) {
		if (result) {
			showToast("修改成功");
			// Closes the activities registered with ExitActivityUtil, such as the code-entry
			// screen, then this one.
			ExitActivityUtil.getInstance().exit();
			finish();
		} else {
			showToast("修改失败！");
		}
	}

	@Override
	public void showProgress() {
		this.showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		this.dismissProgressDialog();
	}

	@Override
	public void showToast(String tips) {
		this.showShortToast(tips);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_backtologin:
			onBackPressed();
			break;
		case R.id.postsp:
			String passwd = edtPasswnew.getText().toString().trim();
			String passwdAgain = edtPasswagain.getText().toString().trim();
			// Checks run in this order: both fields non-empty, equal, at least 6 characters, code
			// present, account present. For example "abc12" typed twice passes the equality check
			// and then fails the length check. Input is trimmed first, so spaces at either end do
			// not count toward the length.
			if (StringUtils.isEmpty(passwd)
					|| StringUtils.isEmpty(passwdAgain)) {
				showToast("请输入完整信息！");
			} else {
				if (passwd.equals(passwdAgain)) {
					if (passwd.length() < 6) {
						showToast("密码过短，请输入6-12位密码！");
					} else {
						if (checkno == null || "".equals(checkno)) {
							showToast("验证码有误！");
						} else {
							if (account == null || "".equals(account)) {
								showToast("账户有误！");
							} else {
								preseter.reSetpwd(passwd, account, checkno);
							}
						}
					}
				} else {
					showToast("密码不一致，请重新输入！");
				}
			}
			break;
		default:
			break;
		}
	}
}
