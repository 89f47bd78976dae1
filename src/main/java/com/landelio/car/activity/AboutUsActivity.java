/*
 * Screen that shows the app name followed by the installed version name, opens
 * ResponsibilityActivity from the agreement link and closes on the back button.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.landelio.car.R;

public class AboutUsActivity extends BaseActivity {
	private TextView tv_version, tv_agreement;
	private Button back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutus);
		initView();
	}

	private void initView() {
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		back=(Button) findViewById(R.id.back);
		// If the version lookup fails, the error is printed and the version label keeps its layout
		// text.
		try {
			tv_version.setText(getResources().getString(R.string.app_name)
					+ " " + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_agreement.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent_agressment = new Intent(AboutUsActivity.this,ResponsibilityActivity.class);
				startActivity(intent_agressment);
       	    	// Called right after startActivity so the new screen slides in with these enter
       	    	// and exit animations.
       	    	overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
				
			}	
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();	
			}
		});
		

	}
	/**
	 * Reads versionName from this app's own package; flag 0 asks for no extra package details, and
	 * a lookup failure is passed to the caller.
	 */
	private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        return packInfo.versionName;
    }
}
