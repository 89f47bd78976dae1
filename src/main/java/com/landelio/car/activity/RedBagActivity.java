/*
 * Asks RedBagPresenter for the user's red packet on creation and shows the outcome. On success it
 * shows the amount with its coin unit, and in every case it shows the message returned.
 */
package com.landelio.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.IRedBagView;
import com.landelio.car.presenter.RedBagPresenter;

/**
 * 红包：领取柜币
 */
public class RedBagActivity extends BaseActivity implements IRedBagView {
	@ViewInject(R.id.tv_amount)
	private TextView tv_amount;
	@ViewInject(R.id.tv_msg)
	private TextView tv_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_redbag);
		ViewUtils.inject(this);
		new RedBagPresenter(this, this).getRedBag(MyApplication.getInstance().getME().getUserid());
	}

	@OnClick(R.id.back)
	public void BtnClick(View v) {
		onBackPressed();
	}

	@Override
	public void loadingResult(boolean result, String amt, String msg) {
		// tv_amount is made visible only on success, so on failure it keeps whatever visibility
		// the layout gives it.
		if (result) {
			tv_amount.setText(amt + " 柜币");
			tv_amount.setVisibility(View.VISIBLE);
		}
		// Set for both outcomes, so the message also explains a failure.
		tv_msg.setText(msg);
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
