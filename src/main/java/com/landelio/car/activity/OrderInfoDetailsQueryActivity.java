/*
 * Shows a read-only copy of an order fetched by its id, using the same layout as the accept/sign
 * details screen. onCreate reads ddid from the extras, hides the action button in initView and
 * asks the presenter for the order. loadingData(List) then passes the first entry to initData,
 * which fills every field. Only the back and call buttons act, and loadingResult ignores results.
 */
package com.landelio.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.R;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.presenter.DaiJieDanPresenter;
import com.landelio.car.utils.CallDialog;

import java.util.List;

public class OrderInfoDetailsQueryActivity extends BaseActivity implements
		IDaiJieDanView {
	@ViewInject(R.id.qdwz)
	private TextView qdwz; // 起点
	@ViewInject(R.id.zdwz)
	private TextView zdwz; // 终点
	@ViewInject(R.id.fbsj)
	private TextView fbsj; // 发布时间
	@ViewInject(R.id.ddsj)
	private TextView ddsj; // 启运时间
	@ViewInject(R.id.hw)
	private TextView hw; // 货物名称
	/**
	 * Filled with the entity's ownername in initData.
	 */
	@ViewInject(R.id.xs)
	private TextView xs;
	@ViewInject(R.id.gx)
	private TextView gx; // 柜型
	/**
	 * Filled with the entity's companyname in initData.
	 */
	@ViewInject(R.id.gc)
	private TextView gc;
	@ViewInject(R.id.dj)
	private TextView dj; // 单价
	@ViewInject(R.id.sl)
	private TextView sl; // 数量
	@ViewInject(R.id.zl)
	private TextView zl; // 重量
	@ViewInject(R.id.dz)
	private TextView dz; // 收货地址

	@ViewInject(R.id.tv_ddid)
	private TextView tv_ddid; // 单号
	@ViewInject(R.id.tv_lxr)
	private TextView tv_lxr; // 联系人
	@ViewInject(R.id.tv_dhhm)
	private TextView tv_dhhm; // 联系电话
	@ViewInject(R.id.tv_email)
	private TextView tv_email; // 邮箱
	@ViewInject(R.id.tv_volume)
	private TextView tv_volume; // 体积
	@ViewInject(R.id.tv_sfst)
	private TextView tv_sfst; // 是否上塔
	@ViewInject(R.id.tv_sfwxp)
	private TextView tv_sfwxp; // 是否危险品
	@ViewInject(R.id.tv_sffp)
	private TextView tv_sffp; // 是否需要回单
	@ViewInject(R.id.tv_tdh)
	private TextView tv_tdh; // 托单号
	@ViewInject(R.id.tv_gh)
	private TextView tv_gh; // 柜号
	@ViewInject(R.id.tv_fh)
	private TextView tv_fh; // 封号
	@ViewInject(R.id.tv_gh2)
	private TextView tv_gh2; // 柜号2
	@ViewInject(R.id.tv_fh2)
	private TextView tv_fh2; // 封号2
	@ViewInject(R.id.ll_tdh)
	private LinearLayout ll_tdh; // 托单号ll
	@ViewInject(R.id.ll_lxr)
	private LinearLayout ll_lxr; // 联系人
	@ViewInject(R.id.ll_dhhm)
	private LinearLayout ll_dhhm; // 联系电话
	@ViewInject(R.id.ll_email)
	private LinearLayout ll_email; // 邮箱
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark; // 备注
	@ViewInject(R.id.bt_call)
	private Button bt_call; // 拨打电话

	/**
	 * Found with findViewById rather than injected; initView hides it because this screen only
	 * views the order.
	 */
	private Button bt_post_order; // 接单/签收按钮

	DaiJieDanPresenter preseter;
	/**
	 * Order id from the caller's extras, under the same key OrderPayDetailsActivity puts in its
	 * bundle. It stays null when there are no extras, and getOrderInfo is still called with that
	 * value.
	 */
	private String ddid;
	private int identifyID = -1; // 身份标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ding_dan_xiang_qing);
		ViewUtils.inject(this);
		// The presenter is created here, before initView and the fetch, so the null check before
		// getOrderInfo always passes.
		preseter = new DaiJieDanPresenter(this, this);
		if (getIntent().getExtras() != null) {
			ddid = getIntent().getExtras().getString("ddid");
		}
		initView();
		if (preseter != null) {
			preseter.getOrderInfo(ddid);
		}
	}

	private void initView() {
		bt_post_order = (Button) findViewById(R.id.bt_post_order);
		// 查询不显示带配载、接单等按钮
		bt_post_order.setVisibility(View.GONE);
	}

	/**
	 * bt_post_order is still bound, but the switch has no case for it, so a click does nothing;
	 * the button is also hidden.
	 */
	@OnClick({ R.id.back, R.id.bt_post_order, R.id.bt_call })
	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.bt_call:
			// Dials the number shown in tv_dhhm, which stays empty until the fetched order has
			// been shown.
			CallDialog.callDialog(OrderInfoDetailsQueryActivity.this, tv_dhhm
					.getText().toString().trim());
			break;
		}
	}

	/**
	 * Uses the same field mapping as OrderInfoDetailsActivity.loadingData: null strings become
	 * empty, and yfje, sl and zl get 元, 个 and 吨 appended. A volume of 0 is left blank, and sfst,
	 * dangerous and sffp show 是 only when equal to 1. This screen never changes the visibility of
	 * the contact or consignment rows.
	 */
	public void initData(DaiJieDanEntity entity) {// 数据加载
		if (entity != null) {
			qdwz.setText(entity.getQdwz() == null ? "" : entity.getQdwz());
			zdwz.setText(entity.getZdwz() == null ? "" : entity.getZdwz());
			fbsj.setText(entity.getFbsj() == null ? "" : entity.getFbsj());
			ddsj.setText(entity.getDdsj() == null ? "" : entity.getDdsj());
			hw.setText(entity.getHwmc() == null ? "" : entity.getHwmc());
			xs.setText(entity.getOwnername() == null ? "" : entity
					.getOwnername());
			gx.setText(entity.getGxbh() == null ? "" : entity.getGxbh());
			gc.setText(entity.getCompanyname() == null ? "" : entity
					.getCompanyname());
			dj.setText(entity.getYfje()+"元");
			sl.setText(entity.getSl()+"个");
			zl.setText(entity.getZl()+"吨");
			dz.setText(entity.getOrderaddress() == null ? "" : entity
					.getOrderaddress());
			tv_remark.setText(entity.getRemark()==null?"":entity.getRemark());
			tv_ddid.setText(entity.getDdid() == null ? "" : entity.getDdid());
			tv_lxr.setText(entity.getLxr() == null ? "" : entity.getLxr());
			tv_dhhm.setText(entity.getDhhm() == null ? "" : entity.getDhhm());
			tv_email
					.setText(entity.getEmail() == null ? "" : entity.getEmail());
			tv_volume.setText(entity.getVolume() == 0 ?  "" : entity.getVolume()+"m³");
			tv_sfst.setText(entity.getSfst() == 1 ? "是" : "否");
			tv_sfwxp.setText(entity.getDangerous() == 1 ? "是" : "否");
			tv_sffp.setText(entity.getSffp() == 1 ? "是" : "否");

			tv_tdh.setText(entity.getBillofladingno() == null ? "" : entity
					.getBillofladingno());
			tv_gh.setText(entity.getContainerno() == null ? "" : entity
					.getContainerno());
			tv_fh.setText(entity.getSealno() == null ? "" : entity.getSealno());
			tv_gh2.setText(entity.getOthercontainerno() == null ? "" : entity
					.getOthercontainerno());
			tv_fh2.setText(entity.getOthersealno() == null ? "" : entity
					.getOthersealno());
		}
	}

	@Override
	public void loadingData(List<DaiJieDanEntity> data) {
		// A null or empty list leaves every field as laid out; only the first order is shown.
		if (data != null && data.size() > 0) {
			DaiJieDanEntity entity = data.get(0);
			initData(entity);
		}
	}

	/**
	 * Nothing is submitted from this screen, so a result callback has nothing to act on.
	 */
	@Override
	public void loadingResult(boolean result) {

	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}
}
