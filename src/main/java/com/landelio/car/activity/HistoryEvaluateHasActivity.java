/*
 * Shows a rating stored for an order in read-only form, with no way to submit. onCreate reads the
 * order from the "DaiJieDanEntity" extra, binds the views, and asks EvaluatePresenter for the
 * judged info by order id and getFbr. loadingDataResult then fills the name, phone, order count,
 * both rating bars and chips built from getList_cust. The back button and the complaint link are
 * the only actions, and loadingResult does nothing.
 */
package com.landelio.car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landelio.car.R;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.EvaluateEntity;
import com.landelio.car.entity.IEvaluateView;
import com.landelio.car.presenter.EvaluatePresenter;
import com.landelio.car.utils.LinearLayoutAutoLine;
import com.landelio.car.utils.StringUtils;

public class HistoryEvaluateHasActivity extends BaseActivity implements IEvaluateView, View.OnClickListener {

	private ViewGroup ll_container_tohim;
	private Button btn_evalua_back;
	private EvaluatePresenter preseter = null;
	private TextView tv_name, tv_nature, tv_order_num, tv_complain;
	private RatingBar rb_big, rb_small;
	private int rating = 5;
	/**
	 * Order id for the complaint screen; it stays null when no order arrived in the extras.
	 */
	private String ddid;
	private DaiJieDanEntity entity = null;
	private EvaluateEntity evaluateEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluate_has);

		if(getIntent().getExtras() != null){
			entity = (DaiJieDanEntity) getIntent().getExtras().getSerializable("DaiJieDanEntity");
		}
		initView();

		preseter = new EvaluatePresenter(this, this);
		// ddid is set only when an order was passed in.
		if (preseter != null && entity != null) {
			ddid = entity.getDdid();
			preseter.getJudgeCustInfo(entity.getDdid(), entity.getFbr());
		}
	}
	
	@SuppressLint("InlinedApi")
	private void setTranslucentStatus(boolean on) {          
	        Window win = getWindow();          
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
	        WindowManager.LayoutParams winParams = win.getAttributes();          
	        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;          
	        if (on) {              
	            winParams.flags |= bits;          
	        } else {              
	            winParams.flags &= ~bits;          
	        }          
	        win.setAttributes(winParams);      
	}       

	private void initView() {
		ll_container_tohim = (ViewGroup) findViewById(R.id.ll_container_tohim);
		btn_evalua_back = (Button) findViewById(R.id.btn_evalua_back);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_nature = (TextView) findViewById(R.id.tv_nature);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_complain = (TextView) findViewById(R.id.tv_complain);

		btn_evalua_back.setOnClickListener(this);
		tv_complain.setOnClickListener(this);

		// Neither bar gets a change listener here; both only show the loaded score.
		rb_big = (RatingBar) findViewById(R.id.rb_big);
		rb_small = (RatingBar) findViewById(R.id.rb_small);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_evalua_back:
			onBackPressed();
			break;
		case R.id.tv_complain:
			Intent intent = new Intent(this, HistoryComplainActivity.class);
			Bundle bundle = new Bundle();
			// "ddid" is the value saved in onCreate, which is null when the order was missing.
			bundle.putString("ddid", ddid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化数据
	 */
	private void initData(EvaluateEntity entity) {
		tv_name.setText(StringUtils.isEmpty(entity.getUsername()) ? ""
				: entity.getUsername());
		tv_nature.setText(StringUtils.isEmpty(entity.getTel()) ? ""
				: entity.getTel());
		// An empty count shows blank here, while an empty count shows "0 单" on the commit screen.
		tv_order_num.setText(StringUtils.isEmpty(entity.getOrdercount()) ? ""
				: (entity.getOrdercount() + " 单"));
		// The same score goes into both bars, e.g. "4.5" sets each to 4.5, and an empty score sets
		// each to 0.
		if(StringUtils.isEmpty(entity.getScore())){
			rb_small.setRating(0);
			rb_big.setRating(0);
		}else{
			rb_small.setRating(Float.parseFloat(entity.getScore()));
			rb_big.setRating(Float.parseFloat(entity.getScore()));
		}
		
		// Chips come from getList_cust and are built with the false flag, whereas the commit
		// screen passes true.
		LinearLayoutAutoLine autoline_tohim = new LinearLayoutAutoLine(this,
				ll_container_tohim, entity.getList_cust(), false);
		autoline_tohim.autoLine();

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
		Toast.makeText(this, tips, Toast.LENGTH_LONG).show();
	}

	@Override
	public void loadingDataResult(EvaluateEntity entity) {
		// A null result leaves the views empty.
		if (entity != null) {
			evaluateEntity = entity;
			initData(entity);
		}
	}

	@Override
	public void loadingResult(boolean result) {
		
	}

}
