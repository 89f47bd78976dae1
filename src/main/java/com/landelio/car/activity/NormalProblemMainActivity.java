/*
 * Shows a help page bundled as the asset help.html in a WebView with JavaScript enabled, plus a
 * back button that finishes the activity. It extends the plain Activity class rather than
 * BaseActivity.
 */
package com.landelio.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.landelio.car.R;

public class NormalProblemMainActivity extends Activity {
	
	private Button btn_personal_problem_back;
	private WebView wv_help;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_normalproblem);
		init();
	}

	/**
	 * 界面初始化操作
	 */
	private void init(){
		btn_personal_problem_back = (Button) findViewById(R.id.btn_personal_problem_back);
		btn_personal_problem_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wv_help = (WebView) findViewById(R.id.wv_help);
		// JavaScript is switched on before loading so that any scripts in the bundled page can
		// run.
		wv_help.getSettings().setJavaScriptEnabled(true);  
		wv_help.loadUrl("file:///android_asset/help.html");
		
	}
}
