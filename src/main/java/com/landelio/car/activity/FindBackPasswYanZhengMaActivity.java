/*
 * First step of password recovery. The user enters a phone number, asks for an SMS code through
 * LoginPresenter.getSMS, then goes on to FindBackPasswActivity with the number and the code. When
 * the presenter's loadingResult callback arrives with false, a 120-second CountDownTimer starts.
 * The timer disables, greys and relabels the request button each second until it enables it again.
 * Before leaving, this screen registers itself with ExitActivityUtil so the next screen can close
 * it after a successful reset.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

public class FindBackPasswYanZhengMaActivity extends BaseActivity implements
		OnClickListener, ILoginView {
	private Button bt_backtologin, btnGetyanzhengma, btnSend;
	private EditText edtPhonenum, edtYanzhengma;
	private LoginPresenter preseter;
	// 短信验证
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findbackpassw_yanzhengma);
		// 120,000 ms in total with a tick every 1000 ms; the timer is made once, so a later start
		// reuses the same countdown.
		timeCount = new TimeCount(1000 * 120, 1000);
		init();
		preseter = new LoginPresenter(this, this);
	}

	private void init() {
		bt_backtologin = (Button) findViewById(R.id.bt_backtologin);
		bt_backtologin.setOnClickListener(this);
		edtPhonenum = (EditText) findViewById(R.id.edt_regist_phonenum);
		edtPhonenum.setOnClickListener(this);
		edtYanzhengma = (EditText) findViewById(R.id.edt_regist_yanzhengma);
		edtYanzhengma.setOnClickListener(this);
		btnGetyanzhengma = (Button) findViewById(R.id.btn_regist_getyanzhengma);
		btnGetyanzhengma.setOnClickListener(this);
		btnSend = (Button) findViewById(R.id.btn_forget_next);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void loadingUpdateResult(VersionEntity entity) {

	}

	@Override
	public void onClick(View view) {
		// Read on every click, including back, so both branches below use the same trimmed number.
		String mobiles = edtPhonenum.getText().toString().trim();
		switch (view.getId()) {
		case R.id.bt_backtologin:
			onBackPressed();
			break;
		case R.id.btn_regist_getyanzhengma:
			if (TextUtils.isEmpty(mobiles)) {
				showToast("请填写电话号码！");
			} else {
				if (!StringUtils.isPhone(mobiles)) {
					showToast("电话号码有误！");
				} else {
					preseter.getSMS(mobiles);
				}
			}
			break;
		case R.id.btn_forget_next:
			if (!StringUtils.isPhone(mobiles)) {
				showToast("电话号码有误！");
			} else {
				// The code is only checked for being non-empty here; FindBackPasswActivity passes
				// it on to the reset request.
				if (edtYanzhengma.getText().toString().trim().length() > 0
						&& !TextUtils.isEmpty(mobiles)) {
					Intent intent = new Intent(FindBackPasswYanZhengMaActivity.this,
							FindBackPasswActivity.class);
					intent.putExtra("phonenu", edtPhonenum.getText().toString()
							.trim());
					intent.putExtra("Yanzhengma", edtYanzhengma.getText()
							.toString().trim());
					startActivity(intent);
					// Registered after the next screen starts, so that screen's success path can
					// close this one through exit().
					ExitActivityUtil.getInstance().addActivity(
							FindBackPasswYanZhengMaActivity.this);
				} else {
					showToast("请输入验证码");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showToast(String tips) {
		this.showShortToast(tips);
	}

	@Override
	public void loadingResult(boolean result) {
		// The countdown and the "sent" toast run only when the result is false; a true result does
		// nothing on this screen.
		if (!result) {
			timeCount.start();
			showToast("验证码已发送");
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

	/**
	 * 短信验证计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the button disabled and shows whole seconds left; for example
			// 119,500 ms / 1000 = 119 by integer division.
			btnGetyanzhengma.setBackgroundColor(Color.parseColor("#B6B6D8"));
			btnGetyanzhengma.setClickable(false);
			btnGetyanzhengma.setText(millisUntilFinished / 1000 + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			// When the 120 s are up, the label, the clickability and the green colour are
			// restored.
			btnGetyanzhengma.setText("重新获取验证码");
			btnGetyanzhengma.setClickable(true);
			btnGetyanzhengma.setBackgroundColor(Color.parseColor("#4EB84A"));
		}
	}
}
