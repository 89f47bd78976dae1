/*
 * Shows the current user's balance. onCreate builds the views and the RedBagPresenter, then asks
 * for the amount by user id. The presenter answers through loadingResult, which formats the value
 * into tv_money, while the progress and toast callbacks map onto BaseActivity helpers.
 */
package com.landelio.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.IRedBagView;
import com.landelio.car.presenter.RedBagPresenter;
import com.landelio.car.utils.StringUtils;

public class MyGuiBiActivity extends BaseActivity implements View.OnClickListener,
		IRedBagView {

	private TextView tv_money;
	private Button back;
	private TextView tv_myguibi;
	private RedBagPresenter presenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guibi_account);
		initView();
		// The presenter is created inside initView, so initView has to run before this request.
		if (presenter != null) {
			presenter.getGuiBi(MyApplication.getInstance().getME().getUserid());
		}
	}

	private void initView() {
		presenter = new RedBagPresenter(this, this);
		back = (Button) findViewById(R.id.back);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_myguibi = (TextView) findViewById(R.id.tv_myguibi);

		back.setOnClickListener(this);
		tv_myguibi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		// This entry shows only a not-supported toast.
		case R.id.tv_myguibi:
			showToast("暂不支持");
			break;
		}
	}

	@Override
	public void loadingResult(boolean result, String amt, String msg) {
		if (result) {
			// An amount that is missing, or that get2Double cannot format, is shown as "0.00"; a
			// failed request leaves the text unchanged and shows an error toast.
			if (amt != null && StringUtils.get2Double(amt) != null) {
				tv_money.setText(StringUtils.get2Double(amt));
			} else {
				tv_money.setText("0.00");
			}
		} else {
			showToast("获取失败");
		}
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}
}
