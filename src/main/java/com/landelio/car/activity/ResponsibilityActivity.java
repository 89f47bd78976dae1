/*
 * Static agreement screen that loads no data; its layout supplies the text, and the only
 * registered click, back, closes the screen.
 */
package com.landelio.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.R;

/**
 * 服务协议
 */
public class ResponsibilityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_responsibility);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.back)
	public void BtnClick(View v) {
		onBackPressed();
	}

}
