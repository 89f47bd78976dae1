/*
 * Settings screen: onCreate hides the title bar, binds the layout rows through initView and writes
 * the installed version name into the check-update label. Every bound row shares this activity as
 * its click listener. onClick then routes by view id to the about, update or feedback screens, to
 * a short toast, or to the customer-service call dialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landelio.car.R;
import com.landelio.car.personalupdate.UMengUpdateActivity;
import com.landelio.car.utils.CallDialog;

/**
 * 系统设置界面
 *
 */

public class SettingActivity extends BaseActivity implements OnClickListener {
	private Button ll_back; //返回
	private LinearLayout ll_personal_about; //关于我们
	private LinearLayout ll_personal_checknew; //检查更新
	private LinearLayout ll_personal_opinion; //建议反馈
	private LinearLayout ll_personal_evaluate; //收到评价
	private LinearLayout ll_personal_collect; //我的收藏
	private TextView tv_personal_checknew; //检查更新的时候显示当前版本
	private LinearLayout ll_personal_call; //客服电话
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		initView();
		
		try {
			// getversionName can throw if the package lookup fails; the catch keeps the screen
			// usable and leaves the label with its layout text. For version name 1.2 the label
			// reads 检查更新1.2.
			tv_personal_checknew.setText("检查更新"+getversionName()); //初始化的时候获取存放当前版本
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	//初始化界面
	private void initView() {
		ll_back = (Button) findViewById(R.id.tv_back); //返回
		ll_personal_about = (LinearLayout) findViewById(R.id.ll_personal_about); //关于我们
		ll_personal_checknew = (LinearLayout) findViewById(R.id.ll_personal_checknew); //检查更新
		ll_personal_opinion = (LinearLayout) findViewById(R.id.ll_personal_opinion); //建议反馈
		ll_personal_evaluate = (LinearLayout) findViewById(R.id.ll_personal_evaluate); //收到评价
		ll_personal_collect = (LinearLayout) findViewById(R.id.ll_personal_collect); //我的收藏
		tv_personal_checknew = (TextView) findViewById(R.id.tv_personal_checknew); //显示当前版本
		ll_personal_call = (LinearLayout) findViewById(R.id.ll_personal_call); //客服电话
		
		ll_back.setOnClickListener(this);
		ll_personal_about.setOnClickListener(this);
		ll_personal_checknew.setOnClickListener(this);
		ll_personal_opinion.setOnClickListener(this);
		ll_personal_evaluate.setOnClickListener(this);
		ll_personal_collect.setOnClickListener(this);
		ll_personal_call.setOnClickListener(this);
	}
	// 实现各种按钮的点击事件
	@Override
	public void onClick(View v) {
		// Ids not bound in initView fall to default and do nothing.
		switch (v.getId()) {
		case R.id.tv_back: //退回
			onBackPressed();
			break;
		case R.id.ll_personal_about: //关于我们
			Intent intent_ab = new Intent(this, AboutUsActivity.class); //进入关于我们界面
			startActivity(intent_ab);
			break;
		case R.id.ll_personal_checknew: //检查更新
			Intent intent_update = new Intent(this, UMengUpdateActivity.class);
			startActivity(intent_update);
			break;
		case R.id.ll_personal_opinion: //建议反馈
			Intent intent_opi = new Intent(this, PersonalOpinion.class);
			startActivity(intent_opi);
			break;
		case R.id.ll_personal_evaluate: //收到评价
			Toast.makeText(getApplicationContext(), "收到评价", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_personal_collect: //我的收藏
			Toast.makeText(getApplicationContext(), "我的收藏", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_personal_call: //客服电话
			// The number is passed to CallDialog as a plain string; CallDialog decides how the
			// call is offered.
			CallDialog.callDialog(this, "4000000000"); //拨打客服电话
			break;
		default:
			break;
		}
	}

	/**
     * 获取版本号
     * 
     * @return 当前应用的版本号
     * @throws Exception 
     */

    private String getversionName() throws Exception {
            // 获取packagemanager的实例  
	    	PackageManager packageManager = getPackageManager();
            // getPackageName()是你当前类的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                            0);
            // Flags 0 asks for no extra package details; versionName is the manifest's version
            // string for this app's own package.
            return packInfo.versionName;
    }

}
