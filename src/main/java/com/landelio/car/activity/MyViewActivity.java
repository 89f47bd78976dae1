/*
 * Lets the user rate an order with stars and text and submit that review. The order id comes from
 * the "OrderInfo" serializable extra and is shown in tv_order_num, which is read back when
 * submitting. The presenter reports back through loadingResult, and a successful result leaves the
 * screen.
 */
package com.landelio.car.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.landelio.car.R;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.presenter.HistoryOrderPresenter;
import com.landelio.car.utils.StringUtils;
import com.landelio.car.view.XWEditText;

import java.util.List;

/***
 * 我的评价
 */
public class MyViewActivity extends BaseActivity implements IDaiJieDanView,
		View.OnClickListener {

	private TextView tv_back;
	private RatingBar rb_ratingBar;
	private Button bt_commit;
	private TextView tv_order_num;
	private XWEditText et_view;
	HistoryOrderPresenter preseter = null;
	/**
	 * Defaults to 5 and holds the star count truncated to an int, so 3.5 stars is sent as 3.
	 */
	private int rating = 5;
	private DaiJieDanEntity entity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personal_view);
		initView();
		// Without extras, or with a null entity, the order field stays empty and submitting only
		// shows a prompt.
		if (getIntent().getExtras() != null) {
			entity = (DaiJieDanEntity) getIntent().getExtras().getSerializable(
					"OrderInfo");
			if (entity != null)
				tv_order_num.setText(entity.getDdid());
		}
		preseter = new HistoryOrderPresenter(this, this);
	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		rb_ratingBar = (RatingBar) findViewById(R.id.rb_ratingBar);
		et_view = (XWEditText) findViewById(R.id.et_view);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		tv_back.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
		rb_ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						MyViewActivity.this.rating = (int) rating;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.bt_commit:
			// The id is taken from the displayed text rather than the entity, so it is empty
			// whenever no order was passed in.
			final String ddid = tv_order_num.getText().toString().trim();
			if (StringUtils.isEmpty(ddid)) {
				showToast("请输入订单ID");
				return;
			}
			final String str = et_view.getText().toString().trim();
			new AlertDialog.Builder(MyViewActivity.this)
					.setTitle("提示")
					.setMessage("是否确定提交评价？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The rating is sent as a string, for example "4", together
									// with the comment text and the order id captured when the
									// button was pressed.
									preseter.myViewCommit(str,
											rating + "", ddid);
								}
							}).setNegativeButton("取消", null)
					.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void loadingData(List<DaiJieDanEntity> data) {
	}
	
	@Override
	public void showToast(String tips) {
		Toast.makeText(MyViewActivity.this, tips, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void dissmissProgress() {
	}

	@Override
	public void loadingResult(boolean result) {
		if(result)
			onBackPressed();
	}

}
