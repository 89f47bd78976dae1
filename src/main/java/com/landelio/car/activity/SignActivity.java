/*
 * Order sign-off screen. It reads the order passed in the intent under "OrderInfo", asks
 * SignPresenter for that order's container pickup images and adds one full-width image view for
 * each path returned. The sign button sends a "signOrder" state update for the order and the
 * current user. On success it flags two MainActivity lists for refresh, closes the registered
 * activities and this one, and switches the main screen to tab 4.
 */
package com.landelio.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.constant.ConstantHelper;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.ISignView;
import com.landelio.car.presenter.SignPresenter;
import com.landelio.car.utils.ExitActivityUtil;

/**
 * 指派货载签收：查看提柜纸后确认
 */
public class SignActivity extends BaseActivity implements ISignView {
	@ViewInject(R.id.tv_ddid)
	private TextView tv_ddid;
	@ViewInject(R.id.ll_tiguizhi)
	private LinearLayout ll_tiguizhi;
	private SignPresenter preseter;
	private DaiJieDanEntity orderInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign);
		ViewUtils.inject(this);
		// Read before anything else uses it; the order number on screen, the image request and the
		// sign request all depend on this extra.
		orderInfo = (DaiJieDanEntity) getIntent().getSerializableExtra("OrderInfo");
		tv_ddid.setText("订单号：" + orderInfo.getDdid());
		preseter = new SignPresenter(this, this);
		preseter.getTiGuiZhi(orderInfo.getDdid());
	}

	@OnClick({ R.id.back, R.id.bt_sign })
	public void BtnClick(View v) {
		if (v.getId() == R.id.back) {
			onBackPressed();
		} else {
			preseter.updateState("signOrder", orderInfo.getDdid(),
					MyApplication.getInstance().getME().getUserid());
		}
	}

	@Override
	public void loadingTiguizhi(String[] paths) {
		// One BitmapUtils per result is shared by all the images in that batch.
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		for (String path : paths) {
			ImageView iv = new ImageView(this);
			iv.setAdjustViewBounds(true);
			ll_tiguizhi.addView(iv, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Paths are relative and each is joined to ConstantHelper.IP with a slash, e.g.
			// "a/b.jpg" becomes IP + "/a/b.jpg".
			bitmapUtils.display(iv, ConstantHelper.IP + "/" + path);
		}
	}

	@Override
	public void loadingResult(boolean result) {
		if (result) {
			// Both flags are set before any screen closes.
			MainActivity.DaiyunshuIsRefring = true;
			MainActivity.TgIsRefring = true;
			// 关闭订单详情页
			ExitActivityUtil.getInstance().exit();
			finish();
			// Called after finish(); setTab is static, so it needs no reference to the
			// MainActivity instance.
			MainActivity.setTab(4);
		}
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
