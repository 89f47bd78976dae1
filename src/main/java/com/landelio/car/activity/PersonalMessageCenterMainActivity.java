/*
 * Shows the personal message center layout without a title bar, and its one wired button closes
 * the screen.
 */
package com.landelio.car.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.landelio.car.R;

public class PersonalMessageCenterMainActivity extends Activity {
	
	private Button btn_personal_messagecenter ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_personal_messagecenter);


		// Called after setContentView so that findViewById can find the button.
		init();
	}

	private void init() {
		
		btn_personal_messagecenter=(Button)findViewById(R.id.btn_personal_messagecenter);
		
		//回退按钮
		btn_personal_messagecenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the activity returns to whatever screen is below it on the back stack.
				finish();
			}
		});
	
	}

}
