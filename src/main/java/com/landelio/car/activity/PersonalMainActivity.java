/*
 * Shows two entry rows, one for identity information and one for documents, and labels both with
 * the review status that the presenter fetches. loadingResult receives that status: statuses 0 and
 * 2 delete the cached record from the local DbUtils database, and 1 marks it approved.
 * getPersonalInfoFromDataBase then loads the cached record or asks the presenter for it, and
 * loadingInfoResult keeps it in pics, caching it only when approved. Tapping a row opens the
 * matching page with the "Driver" flag and pics, but only after a status has arrived.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.IPersonalChangInfoView;
import com.landelio.car.entity.PortTreeEntity;
import com.landelio.car.presenter.PersonalChangInformationPresenter;
import com.landelio.car.utils.PersonalInformationChangeSave;

import java.util.List;

/**
 * @FileName PersonalMainActivity.java 个人中心表单页面
 */
public class PersonalMainActivity extends BaseActivity implements
		View.OnClickListener, IPersonalChangInfoView {
	private Button back;
	private Button bt_shiming, bt_zhengjian;
	private LinearLayout ll_shiming, ll_zhengjian;
	private boolean driverStatus = false;
	/**
	 * Set once a non-negative status arrives; until then, taps on either row do nothing.
	 */
	private boolean isReturn = false;
	/**
	 * Public and static; when true, onResume asks for the status again.
	 */
	public static boolean isRefreshing = false;
	PersonalChangInformationPresenter presenter = null;// 控制层

	@Override
	protected void onResume() {
		// Re-queries the status on every resume while the flag is set, creating the presenter if
		// needed.
		if (PersonalMainActivity.isRefreshing) {
			if (presenter == null) {
				presenter = new PersonalChangInformationPresenter(this, this);
			}
			presenter.queryDriverStatus(MyApplication.getInstance().getME()
					.getUserid());
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_personal_main);
		initView();
		presenter = new PersonalChangInformationPresenter(this, this);
		if (presenter != null) {
			presenter.queryDriverStatus(MyApplication.getInstance().getME()
					.getUserid());
		}
	}
	private DbUtils db = null;
	private void initView() {

		// Local database that caches PersonalInformationChangeSave, keyed by user id.
		db = DbUtils.create(this);

		back = (Button) findViewById(R.id.back);
		bt_shiming = (Button) findViewById(R.id.bt_shiming);
		bt_zhengjian = (Button) findViewById(R.id.bt_zhengjian);
		ll_shiming = (LinearLayout) findViewById(R.id.ll_shiming);
		ll_zhengjian = (LinearLayout) findViewById(R.id.ll_zhengjian);

		back.setOnClickListener(this);
		ll_shiming.setOnClickListener(this);
		ll_zhengjian.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.onBackPressed();
			break;
		case R.id.ll_shiming:
			if (isReturn) {
				Intent intent = new Intent(this, PersonalChangInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("Driver", driverStatus);
				// pics is still null if no record has arrived yet, and then the page receives
				// null.
				bundle.putSerializable("DriverInfo", pics);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case R.id.ll_zhengjian:
			if (isReturn) {
				Intent intent1 = new Intent(this, PersonalChangePaperActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putBoolean("Driver", driverStatus);
				bundle1.putSerializable("DriverInfo", pics);
				intent1.putExtras(bundle1);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}
    private void getPersonalInfoFromDataBase(){
    	try {
    		// A cached record is used directly; otherwise the server query answers through
    		// loadingInfoResult.
    		PersonalInformationChangeSave entity=db.findById(PersonalInformationChangeSave.class, MyApplication.getInstance().getME().getUserid());//从数据库获取
    		if(entity !=null){
    			pics=entity;
    		}else{
    			presenter.queryDriverInfo(MyApplication.getInstance().getME()
    					.getUserid());
    		}
		} catch (DbException e) {
			e.printStackTrace();
		}

    }
	private PersonalInformationChangeSave pics=null;
	@Override
	public void doUploadBatchFileResult(boolean result) {

	}

	@Override
	public void saveDriverInfoResult(boolean result) {
	}

	@Override
	public void loadingPortTree(List<PortTreeEntity> result) {

	}


	/**
	 * Negative results change nothing, so the rows stay inactive. Status 0 (labelled "审核中") and
	 * status 2 delete the cached record, and status 1 (labelled "已认证") keeps it and sets
	 * driverStatus.
	 */
	@Override
	public void loadingResult(int result) {
		if (result >= 0) {
			isReturn = true;
			switch (result) {
			case 0:
				driverStatus = false;
				try {
					db.deleteById(PersonalInformationChangeSave.class, MyApplication.getInstance().getME().getUserid());//清除缓存的个人认证信息
				} catch (DbException e) {

				}
				bt_shiming.setBackgroundResource(R.drawable.shape_blue);
				bt_shiming.setText("审核中");
				bt_zhengjian.setBackgroundResource(R.drawable.shape_blue);
				bt_zhengjian.setText("审核中");
				break;
			case 1:
				driverStatus = true;
				bt_shiming.setBackgroundResource(R.drawable.shape_red);
				bt_shiming.setText("已认证");
				bt_zhengjian.setBackgroundResource(R.drawable.shape_red);
				bt_zhengjian.setText("已认证");
				break;
			case 2:
				driverStatus = false;
				try {
					db.deleteById(PersonalInformationChangeSave.class, MyApplication.getInstance().getME().getUserid());
				} catch (DbException e) {

				}
				break;
			default:
				break;
			}
			// Runs for every non-negative status after any deletion above, so for statuses 0 and 2
			// the record is normally fetched from the server again.
			getPersonalInfoFromDataBase();
		}

	}

	@Override
	public void loadingInfoResult(PersonalInformationChangeSave entity) {
		// A non-null record always replaces pics, but it is written to the database only while
		// driverStatus is true.
		if (entity != null) {
			if (driverStatus) {//个人认证通过后，才保存数据
				try {
					db.createTableIfNotExist(PersonalInformationChangeSave.class);
					db.save(entity);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			pics = entity;
		}
	}

	@Override
	public void showProgress() {
		this.showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		this.dismissProgressDialog();
	}

	@Override
	public void showToast(String tips) {
		this.showShortToast(tips);
	}

}
