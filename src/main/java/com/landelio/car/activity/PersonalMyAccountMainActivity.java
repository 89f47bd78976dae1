/*
 * Menu screen whose three entries open the balance, received-payments and coin screens, and whose
 * back control closes it.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.R;

/**
 * 我的账户：余额、已收款、柜币
 */
public class PersonalMyAccountMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_account);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.back, R.id.tv_my_remaining, R.id.tv_my_received, R.id.tv_my_guibi })
	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_my_remaining:
			startActivity(new Intent(this, MyRemainingMoneyActivity.class));
			break;
		case R.id.tv_my_received:
			startActivity(new Intent(this, MyReceivedActivity.class));
			break;
		case R.id.tv_my_guibi:
			startActivity(new Intent(this, MyGuiBiActivity.class));
			break;
		// Among the registered click ids only back reaches default, so the default case works as
		// the back handler.
		default:
			onBackPressed();
			break;
		}
	}
}
