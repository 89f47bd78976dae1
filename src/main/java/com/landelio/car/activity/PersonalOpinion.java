/*
 * Feedback screen that checks the text is not blank and then passes it to a system share chooser,
 * with the app name in the subject line. The app itself sends nothing.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.R;

/**
 * 建议反馈：交给系统分享（邮件、短信等）发送
 */
public class PersonalOpinion extends BaseActivity {
	@ViewInject(R.id.et_opinion)
	private EditText et_opinion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_opinion);
		ViewUtils.inject(this);
	}

	@OnClick({ R.id.back, R.id.bt_commit })
	public void BtnClick(View v) {
		// Read on every click, back included, and trimmed so that input made only of whitespace
		// counts as empty.
		String opinion = et_opinion.getText().toString().trim();
		if (v.getId() == R.id.back) {
			onBackPressed();
		} else if (TextUtils.isEmpty(opinion)) {
			showShortToast("请输入反馈内容");
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "建议反馈");
			intent.putExtra(Intent.EXTRA_TEXT, opinion);
			// createChooser makes the user pick a target each time instead of going to a default
			// app.
			startActivity(Intent.createChooser(intent, "建议反馈"));
		}
	}
}
