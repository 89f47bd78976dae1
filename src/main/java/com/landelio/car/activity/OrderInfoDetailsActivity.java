/*
 * Shows one freight order passed in as a serialized entity and lets the driver accept it or go on
 * to signing, depending on the order status and identifyID. onCreate checks the extras. initView
 * then picks the button label and which contact rows to show, and loadingData fills the fields.
 * Pressing the button either opens a confirmation that calls getOrder, or re-fetches the order
 * with getOrderInfo. The fetched list is handled in loadingData(List), which passes its first
 * entry to sure to choose between a tip dialog, the confirmation and SignActivity. A successful
 * loadingResult closes the screen and switches MainActivity to tab 2.
 */
package com.landelio.car.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.presenter.DaiJieDanPresenter;
import com.landelio.car.utils.CallDialog;
import com.landelio.car.utils.ExitActivityUtil;
import com.landelio.car.utils.StringUtils;

import java.util.List;

public class OrderInfoDetailsActivity extends BaseActivity implements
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
	 * Filled with the entity's ownername in loadingData.
	 */
	@ViewInject(R.id.xs)
	private TextView xs;
	@ViewInject(R.id.gx)
	private TextView gx; // 柜型
	/**
	 * Filled with the entity's companyname in loadingData.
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
	@ViewInject(R.id.tv_remark)
	private TextView tv_remark;//备注

	@ViewInject(R.id.tv_ddid)
	private TextView tv_ddid; // 单号
	@ViewInject(R.id.tv_lxr)
	private TextView tv_lxr; // 卸货联系人
	@ViewInject(R.id.tv_dhhm)
	private TextView tv_dhhm;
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
	private LinearLayout ll_tdh; // 托单号
	@ViewInject(R.id.ll_lxr)
	private LinearLayout ll_lxr; // 卸货联系人
	@ViewInject(R.id.ll_dhhm)
	private LinearLayout ll_dhhm;
	@ViewInject(R.id.ll_email)
	private LinearLayout ll_email; // 邮箱
	@ViewInject(R.id.bt_call)
	private Button bt_call; // 拨打电话

	/**
	 * Parsed from the entity's ddzt in initView; both initView and BtnClick switch on it, so it
	 * must be set before any click is handled.
	 */
	private int orderStatusID;
	private Button bt_post_order; // 接单/签收按钮
	/**
	 * Stays -1 when the intent has no extras; if extras exist but lack the key, Bundle.getInt
	 * gives 0. Either way neither the 1 (public load) branch nor the 2 (assigned load) branch
	 * runs.
	 */
	private int identifyID = -1; // 身份标识

	DaiJieDanPresenter preseter;

	/**
	 * Order handed in by the caller; used for display, for the ddid sent to the presenter and for
	 * the fbsj sent when accepting.
	 */
	private DaiJieDanEntity orderInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_ding_dan_xiang_qing);
		ViewUtils.inject(this);

		if (getIntent().getExtras() != null) {
			orderInfo = (DaiJieDanEntity) getIntent().getExtras()
					.getSerializable("OrderInfo");
			identifyID = getIntent().getExtras().getInt("identifyID");
		}
		// Without an order or its ddid there is nothing to show or submit, so the screen closes
		// before the presenter or the views are touched.
		if (orderInfo == null||orderInfo.getDdid() == null) {
			finish();
			return;
		}
		preseter = new DaiJieDanPresenter(this, this);
		// initView must run before loadingData and before any click, because it sets
		// orderStatusID.
		initView();
		loadingData(orderInfo);
	}

	private void initView() {
		bt_post_order = (Button) findViewById(R.id.bt_post_order);
		orderStatusID = Integer.parseInt(orderInfo.getDdzt());
		switch (orderStatusID) {
		case 1:
			bt_post_order.setText("接单");
			ll_lxr.setVisibility(View.GONE);// 卸货联系人
			ll_dhhm.setVisibility(View.GONE);// 电话
			ll_email.setVisibility(View.GONE);// 邮箱
			break;
		// No break: status 2 falls through into the status 3 block, so the 签收 label set here
		// survives only when identifyID is not 1. For example, status 2 with identifyID 1 ends
		// with 接单 and hidden contact rows, while identifyID 2 or -1 keeps 签收.
		case 2:
			bt_post_order.setText("签收");
		case 3:
			ll_tdh.setVisibility(View.VISIBLE);// 托单号
			if (identifyID == 1) {// 公开货载显示接单按钮
				bt_post_order.setText("接单");
				ll_lxr.setVisibility(View.GONE);// 卸货联系人
				ll_dhhm.setVisibility(View.GONE);// 电话
				ll_email.setVisibility(View.GONE);// 邮箱
			} else if (identifyID == 2) {// 指派货载
				bt_post_order.setText("签收");
			}
			break;
		// Any other status, for example 4, shows the consignment row but hides the action button,
		// so the order cannot be acted on from here.
		default:
			ll_tdh.setVisibility(View.VISIBLE);
			bt_post_order.setVisibility(View.GONE);
			break;
		}
	}

	@OnClick({ R.id.back, R.id.bt_post_order, R.id.bt_call })
	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.bt_post_order:
			// Mirrors initView: status 1 confirms directly, while the signing cases re-fetch the
			// order first and leave the outcome to sure. A status outside 1 to 3 does nothing.
			switch (orderStatusID) {
			case 1:// 紧急货载、所有货载可直接接
				showSureDialg();
				break;
			case 2:// 带签收
				// The order is fetched again rather than reusing orderInfo, so sure works on the
				// fetched entry's status and payment fields, not on the copy passed in.
				if (!StringUtils.isEmpty(orderInfo.getDdid())) {
					preseter.getOrderInfo(orderInfo.getDdid());
				}
				break;
			case 3:// 已接单
				if (identifyID == 1) {// 公开货载（带接单）
					showSureDialg();
				} else if (identifyID == 2) {// 指派货载（带配载）
					if (!StringUtils.isEmpty(orderInfo.getDdid())) {
						preseter.getOrderInfo(orderInfo.getDdid());
					}
				}
				break;
			}
			break;
		case R.id.bt_call:
			// Dials whatever loadingData put into tv_dhhm; an empty string is passed when the
			// order has no dhhm.
			CallDialog.callDialog(OrderInfoDetailsActivity.this, tv_dhhm
					.getText().toString().trim());
			break;
		}
	}

	/**
	 * Accepting takes two steps. Only 确定 calls getOrder, with the order id, the signed-in user's
	 * id from MyApplication and the order's fbsj; 取消 just dismisses the dialog.
	 */
	private void showSureDialg() {// 显示提示对话框
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("是否确定接单？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (orderInfo != null) {
									preseter.getOrder(
											orderInfo.getDdid(),
											MyApplication.getInstance()
													.getME().getUserid(),
											orderInfo.getFbsj());
								}
							}
						}).show();
	}

	/**
	 * Copies each field of the entity into its view and shows null strings as empty. Numbers get a
	 * unit suffix: a yfje of 300 shows as 300元, and a volume of 0 is left blank. The three flags
	 * show 是 only for the value 1 and 否 for any other value. A null entity leaves the views
	 * unchanged.
	 */
	public void loadingData(DaiJieDanEntity entity) {// 数据加载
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
			tv_volume.setText(entity.getVolume() == 0 ? "" : entity.getVolume()+"m³");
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

	/**
	 * index picks the message: 0 is the unpaid-fee tip and 1 is the missing SO/bill tip. The array
	 * has only these two entries.
	 */
	private void showTipsDialog(int index) {
		String[] messages={"    客户未支付费用，可联系速运客服或者发单客户！","    客户未上传SO/提货单，可联系速运客服或者发单客户！"};
		new AlertDialog.Builder(this).setTitle("提示").setMessage(messages[index])
				.setPositiveButton("确定", null).show();

	}

	/**
	 * Decides where the button leads once the order has been re-fetched. Status 3 with identifyID
	 * 1 reopens the accept confirmation. Status 3 with identifyID 2 blocks signing when settlement
	 * is empty or 2 and paystatus is 0, and otherwise opens SignActivity. Any status other than 3,
	 * including 2, shows the missing SO/bill tip. A null entity or an empty status does nothing.
	 */
	private void sure(DaiJieDanEntity mData) {
		if (mData != null && !TextUtils.isEmpty(mData.getDdzt())) {
            if ("3".equals(mData.getDdzt())) {// 已接单（两种情况：带接单、带配载）
                if (identifyID == 1) {// 公开货载（带接单）
                    showSureDialg();
                } else if (identifyID == 2) {// 指派货载（带配载）
                    System.out.println("orderInfo2:" + mData.toString());
					// Example: settlement null with paystatus 0 shows tip 0, while settlement 1
					// with paystatus 0, or settlement 2 with paystatus 1, goes on to signing.
					if ((StringUtils.isEmpty(mData.getSettlement()) || "2".equals(mData.getSettlement()))&&"0".equals(mData.getPaystatus())) {
						showTipsDialog(0);
					} else {
						// The screen is registered with ExitActivityUtil and is not finished, so
						// it stays beneath SignActivity with the fetched order passed along.
						ExitActivityUtil.getInstance().addActivity(OrderInfoDetailsActivity.this);
						Intent intent = new Intent(OrderInfoDetailsActivity.this, SignActivity.class);
						intent.putExtra("OrderInfo", mData);
						startActivity(intent);
					}

                }
            } else {
				showTipsDialog(1);
            }
        }
	}

	@Override
	public void loadingData(List<DaiJieDanEntity> data) {
		if (data != null) {
			// Only the first entry is used; a null list is ignored.
			DaiJieDanEntity mData = data.get(0);
			sure(mData);
		}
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

	@Override
	public void loadingResult(boolean result) {// 结果刷新
		// On success both static refresh flags in MainActivity are set before this screen finishes
		// and tab 2 is selected; a false result leaves the screen as it is.
		if (result) {
			MainActivity.DaijiedanIsRefring = true;
			MainActivity.DaiyunshuIsRefring = true;
            finish();
            MainActivity.setTab(2);
		}
	}
}
