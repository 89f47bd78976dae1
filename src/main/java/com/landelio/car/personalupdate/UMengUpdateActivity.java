/*
 * Shows the installed version name and asks the server for the latest version as soon as the
 * screen opens. UpdateApkPresenter answers through loadingUpdateResult, which starts DownLoadApk
 * when the server's version number is greater than the installed version code; otherwise it
 * reports that the app is current.
 */
package com.landelio.car.personalupdate;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.R;
import com.landelio.car.activity.BaseActivity;
import com.landelio.car.entity.ILoginView;
import com.landelio.car.entity.VersionEntity;
import com.landelio.car.presenter.UpdateApkPresenter;
import com.landelio.car.utils.DownLoadApk;
import com.landelio.car.utils.getVersionCode;

/**
 * 检查更新
 */
public class UMengUpdateActivity extends BaseActivity implements ILoginView {
	@ViewInject(R.id.tv_version)
	private TextView tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update);
		ViewUtils.inject(this);
		tv_version.setText("当前版本：" + getVersionCode.getAPPVersionNameFromAPP(this));
		// The check starts without any tap; this activity is passed as both the context and the
		// view callback.
		new UpdateApkPresenter(this, this).updateApk();
	}

	@OnClick(R.id.back)
	public void BtnClick(View v) {
		onBackPressed();
	}

	@Override
	public void loadingUpdateResult(VersionEntity entity) {
		// 服务器无新版本时回调null；有版本信息时比较版本号
		if (entity != null && getVersionCode.getAPPVersionCodeFromAPP(this) < Integer.parseInt(entity.getVersionNo())) {
			DownLoadApk.downLoadApk(this, entity, false);
		} else {
			showToast("已是最新版本");
		}
	}

	@Override
	public void loadingResult(boolean result) {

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
