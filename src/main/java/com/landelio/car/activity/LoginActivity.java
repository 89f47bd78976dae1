/*
 * Login entry screen that goes straight to MainActivity when the application already reports a
 * logged-in user. Otherwise one layout holds both a login form and a registration form, and
 * showRegister switches between them. Clicks check the input locally and pass requests to
 * LoginPresenter, which answers through the ILoginView callbacks. loadingResult tells three
 * outcomes apart from its flag and the registering field, so registering must be set before each
 * presenter call. A 120-second TimeCount locks the SMS button after a code is sent.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.ILoginView;
import com.landelio.car.entity.VersionEntity;
import com.landelio.car.presenter.LoginPresenter;
import com.landelio.car.utils.StringUtils;

/**
 * 登陆（启动页），同一页面内切换到注册
 */
public class LoginActivity extends BaseActivity implements ILoginView {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.ll_login)
	private LinearLayout ll_login;
	@ViewInject(R.id.ll_register)
	private LinearLayout ll_register;
	@ViewInject(R.id.et_account)
	private EditText et_account;
	@ViewInject(R.id.et_password)
	private EditText et_password;
	@ViewInject(R.id.et_reg_phone)
	private EditText et_reg_phone;
	@ViewInject(R.id.et_reg_code)
	private EditText et_reg_code;
	@ViewInject(R.id.et_reg_password)
	private EditText et_reg_password;
	@ViewInject(R.id.et_salesman)
	private EditText et_salesman;
	@ViewInject(R.id.bt_getcode)
	private Button bt_getcode;
	private LoginPresenter preseter;
	// 短信验证
	private TimeCount timeCount;
	// 登陆与注册成功都回调loadingResult(true)，记下待返回的是哪个请求
	private boolean registering = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When already logged in, the screen opens the main screen and returns before any layout
		// or injection happens, so no view field or presenter below is set in that case.
		if (MyApplication.getInstance().isLogin()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		// 120000 ms in total with a tick every 1000 ms, so the button counts down from about 120
		// seconds.
		timeCount = new TimeCount(1000 * 120, 1000);
		preseter = new LoginPresenter(this, this);
	}

	@OnClick({ R.id.bt_login, R.id.tv_forget, R.id.tv_register, R.id.tv_tologin,
			R.id.bt_getcode, R.id.bt_register })
	public void BtnClick(View v) {
		// Read before the switch because the get-code and register branches both use these values;
		// the other cases ignore them.
		String phone = et_reg_phone.getText().toString().trim();
		String password = et_reg_password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bt_login:
			String account = et_account.getText().toString().trim();
			String pwd = et_password.getText().toString().trim();
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
				showToast("请输入账号和密码！");
			} else {
				// Cleared so that a later true from loadingResult is handled as a login, not as a
				// registration.
				registering = false;
				preseter.login(account, pwd);
			}
			break;
		case R.id.tv_forget:
			startActivity(new Intent(this, FindBackPasswYanZhengMaActivity.class));
			break;
		case R.id.tv_register:
			showRegister(true);
			break;
		case R.id.tv_tologin:
			showRegister(false);
			break;
		case R.id.bt_getcode:
			if (TextUtils.isEmpty(phone)) {
				showToast("请填写电话号码！");
			} else if (!StringUtils.isPhone(phone)) {
				showToast("电话号码有误！");
			} else {
				preseter.getSMS(phone);
			}
			break;
		case R.id.bt_register:
			String checkno = et_reg_code.getText().toString().trim();
			if (!StringUtils.isPhone(phone)) {
				showToast("电话号码有误！");
			} else if (TextUtils.isEmpty(checkno)) {
				showToast("请输入验证码");
			} else if (TextUtils.isEmpty(password)) {
				showToast("请输入密码");
			} else if (password.length() < 6) {
				showToast("密码过短，请至少输入6位！");
			} else {
				// Set before the request so the success callback shows the registration result
				// instead of opening MainActivity.
				registering = true;
				preseter.regAccount(phone, password, checkno, et_salesman.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}

	private void showRegister(boolean show) {
		ll_register.setVisibility(show ? View.VISIBLE : View.GONE);
		ll_login.setVisibility(show ? View.GONE : View.VISIBLE);
		tv_title.setText(show ? "注册账号" : "登陆");
	}

	@Override
	public void onBackPressed() {
		// While the registration form is visible, Back returns to the login form instead of
		// leaving the screen.
		if (ll_register.getVisibility() == View.VISIBLE) {
			showRegister(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void loadingResult(boolean result) {
		// A false result is taken as the SMS step succeeding; starting the countdown also disables
		// the button on each tick.
		if (!result) {// 验证码已发送
			timeCount.start();
			showToast("验证码已发送");
		} else if (registering) {
			registering = false;
			showToast("注册成功");
			// Fills the login account with the phone just registered and clears the password, so
			// the user logs in with the new account.
			et_account.setText(et_reg_phone.getText().toString().trim());
			et_password.setText("");
			showRegister(false);
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	/**
	 * Left empty because this screen does nothing with version results.
	 */
	@Override
	public void loadingUpdateResult(VersionEntity entity) {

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

	/**
	 * 短信验证计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick sets the grey colour again, blocks clicks and shows the whole seconds
			// left, e.g. 119500 ms / 1000 = 119.
			bt_getcode.setBackgroundColor(Color.parseColor("#B6B6D8"));
			bt_getcode.setClickable(false);
			bt_getcode.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			// Restores the button when the countdown ends so that a new code can be requested.
			bt_getcode.setText("重新获取验证码");
			bt_getcode.setClickable(true);
			bt_getcode.setBackgroundColor(Color.parseColor("#4EB84A"));
		}
	}
}
