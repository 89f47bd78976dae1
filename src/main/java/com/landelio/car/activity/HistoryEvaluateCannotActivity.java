/*
 * Shows one order's details and loads the person tied to it so the user can give a star rating and
 * pick tag chips, then submits after a confirm dialog. onCreate reads the order from the intent
 * extras, fills the order views in initView, and asks EvaluatePresenter for that person's info
 * using getFbr. The IEvaluateView callbacks take the results: loadingDataResult stores the
 * EvaluateEntity and builds the chip rows, and loadingResult closes the screen on success. A
 * commit works only after loadingDataResult has set evaluateEntity, because its user id is what
 * saveJudge sends.
 */
package com.landelio.car.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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
import com.landelio.car.entity.EvaluateItemEntity;
import com.landelio.car.entity.IEvaluateView;
import com.landelio.car.presenter.EvaluatePresenter;
import com.landelio.car.utils.LinearLayoutAutoLine;
import com.landelio.car.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryEvaluateCannotActivity extends BaseActivity implements
		IEvaluateView, View.OnClickListener {

	private ViewGroup ll_container_tohim;
	private Button btn_evalua_back, bt_commit;
	private EvaluatePresenter preseter = null;
	private TextView tv_name, tv_nature, tv_order_num, tv_qdwz, tv_zdwz,
			tv_yfje, tv_zl, tv_gxbh, tv_ddsj, tv_dangerous, tv_complain;
	private RatingBar rb_big, rb_small;
	/**
	 * Whole-star copy of rb_big kept by the listener in initView; the submit reads
	 * rb_big.getRating() directly instead.
	 */
	private int rating = 5;
	private DaiJieDanEntity entity = null;
	private EvaluateEntity evaluateEntity;
	/**
	 * Chip items shown in ll_container_tohim; the same list object goes to LinearLayoutAutoLine,
	 * and the commit reads each item's isIschoice flag from it.
	 */
	private List<EvaluateItemEntity> list_driver = new ArrayList<EvaluateItemEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why it comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluate_cannot);

		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}

		// The extra key "DaiJieDanEntity" must match what the starting screen put in.
		if(getIntent().getExtras() != null){
			entity = (DaiJieDanEntity) getIntent().getExtras().getSerializable("DaiJieDanEntity");
		}
		
		initView();

		preseter = new EvaluatePresenter(this, this);
		
		// The info request is keyed by the order's getFbr value; its answer is handled in
		// loadingDataResult.
		if (preseter != null && entity != null) {
			preseter.getCustInfoToJudge(entity.getFbr());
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
		bt_commit = (Button) findViewById(R.id.bt_commit);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_nature = (TextView) findViewById(R.id.tv_nature);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_qdwz = (TextView) findViewById(R.id.tv_qdwz);
		tv_zdwz = (TextView) findViewById(R.id.tv_zdwz);
		tv_yfje = (TextView) findViewById(R.id.tv_yfje);
		tv_zl = (TextView) findViewById(R.id.tv_zl);
		tv_gxbh = (TextView) findViewById(R.id.tv_gxbh);
		tv_ddsj = (TextView) findViewById(R.id.tv_ddsj);
		tv_dangerous = (TextView) findViewById(R.id.tv_dangerous);
		tv_complain = (TextView) findViewById(R.id.tv_complain);

		bt_commit.setOnClickListener(this);
		btn_evalua_back.setOnClickListener(this);
		tv_complain.setOnClickListener(this);

		rb_big = (RatingBar) findViewById(R.id.rb_big);
		rb_small = (RatingBar) findViewById(R.id.rb_small);
		// 监听星级变化事件
		rb_big.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float ratings,
					boolean fromUser) {
				// The cast drops the fraction, e.g. 3.5 stars gives 3.
				rating = (int) ratings;
			}
		});

		// Empty fields show as blank text rather than anything from the entity.
		tv_qdwz.setText(StringUtils.isEmpty(entity.getQdwz()) ? "" : entity.getQdwz());
		tv_zdwz.setText(StringUtils.isEmpty(entity.getZdwz()) ? "" : entity.getZdwz());
		tv_ddsj.setText(StringUtils.isEmpty(entity.getDdsj()) ? "" : entity.getDdsj());
		// Units are appended to numbers, e.g. amount 120 shows "120 元" and weight 2 shows "2 T".
		tv_yfje.setText(StringUtils.isEmpty(entity.getYfje()+"") ? "" : (entity.getYfje() + " 元"));
		tv_zl.setText(StringUtils.isEmpty(entity.getZl()+"") ? "" : (entity.getZl() + " T"));
		// Count and code share one view, e.g. 3 and "A1" give "3 个/A1"; an empty code gives "3
		// 个/".
		String sl = StringUtils.isEmpty(entity.getSl()+"") ? "0 个" : (entity.getSl() + " 个");
		String gx = StringUtils.isEmpty(entity.getGxbh()) ? "" : entity.getGxbh();
		tv_gxbh.setText(sl + "/" + gx);
		// 0 shows 否 and 1 shows 是; any other value leaves the layout's own text.
		if(entity.getDangerous() == 0){
			tv_dangerous.setText("否");
		}else if(entity.getDangerous() == 1){
			tv_dangerous.setText("是");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			// The presenter is rebuilt here if it is missing, so the dialog's saveJudge call has
			// one to use.
			if (preseter == null)
				preseter = new EvaluatePresenter(this, this);
			// The chosen ids are joined with commas and no trailing comma, e.g. 4, 7, 9 give
			// "4,7,9". No choice sends "".
			String contentids = "";
			if(list_driver != null){
				for (int i = 0; i < list_driver.size(); i++) {
					if (list_driver.get(i).isIschoice())
						contentids += (contentids.length() > 0 ? "," : "") + list_driver.get(i).getId();
				}
			}
			showTipsDialog(contentids);
			break;
		case R.id.btn_evalua_back:
			onBackPressed();
			break;
		// Opens the complaint screen, passing this order's getDdid under "ddid".
		case R.id.tv_complain:
			Intent intent = new Intent(this, HistoryComplainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ddid", entity.getDdid());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 是否提交对话框
	 */
	private void showTipsDialog(final String contentids) {
		// 取消 only closes the dialog; 确定 sends the rating.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("是否确定评价？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// evaluateEntity stays null until loadingDataResult runs, so an early
						// commit only shows a toast. Otherwise the score goes as text, e.g. 4.0
						// becomes "4.0", with an empty fourth argument and the joined chip ids.
						if (evaluateEntity != null) {
							preseter.saveJudge(evaluateEntity.getUserid(), entity.getDdid(), rb_big.getRating()+"", "",contentids);
						}else{
							showToast("没有司机信息，请重新获取");
						}
					}
				}).show();
	}

	/**
	 * 初始化数据
	 */
	private void initData(EvaluateEntity entity) {
		if (entity != null) {
			evaluateEntity = entity;
			tv_name.setText(StringUtils.isEmpty(entity.getUsername()) ? ""
					: entity.getUsername());
			tv_nature.setText(StringUtils.isEmpty(entity.getTel()) ? ""
					: entity.getTel());
			// For example, count "12" shows "12单", and an empty count shows "0 单".
			tv_order_num.setText(StringUtils.isEmpty(entity.getOrdercount()) ? "0 单"
					: (entity.getOrdercount() + "单"));
			// Float.parseFloat throws NumberFormatException on a non-numeric score.
			rb_small.setRating(StringUtils.isEmpty(entity.getScore()) ? 0
					: Float.parseFloat(entity.getScore()));
			// Items are appended, not replaced; the chosen ones are sent on commit.
			list_driver.addAll(entity.getList_driver());
			LinearLayoutAutoLine autoline_tohim = new LinearLayoutAutoLine(this,
					ll_container_tohim, list_driver, true);
			autoline_tohim.autoLine();

		}
	}

	@Override
	public void showProgress() {
		// The progress hooks hand off to BaseActivity's dialog.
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
		// A null result is ignored, leaving the screen and evaluateEntity as they were.
		if (entity != null) {
			evaluateEntity = entity;
			initData(entity);
		}
	}

	@Override
	public void loadingResult(boolean result) {
		// On false the screen stays open, so the user can commit again.
		if (result) {
			finish();
		}
	}

}
