/*
 * Shows the logged-in driver's own rating. On creation it asks EvaluatePresenter for data on the
 * current user id, and loadingDataResult fills in the name, the completed-order count, the star
 * rating and the driver tag list. Empty fields fall back to blank text, 0 orders or a rating of 0,
 * and a null entity leaves the screen unchanged.
 */
package com.landelio.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.entity.EvaluateEntity;
import com.landelio.car.entity.IEvaluateView;
import com.landelio.car.presenter.EvaluatePresenter;
import com.landelio.car.utils.LinearLayoutAutoLine;
import com.landelio.car.utils.StringUtils;

/**
 * 等级：司机自己的评分、单数和评价标签
 */
public class RankActivity extends BaseActivity implements IEvaluateView {
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;
	@ViewInject(R.id.rb_score)
	private RatingBar rb_score;
	@ViewInject(R.id.ll_tags)
	private ViewGroup ll_tags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_rank);
		ViewUtils.inject(this);
		new EvaluatePresenter(this, this).getCustInfoToJudge(MyApplication.getInstance().getME().getUserid());
	}

	@OnClick(R.id.back)
	public void BtnClick(View v) {
		onBackPressed();
	}

	@Override
	public void loadingDataResult(EvaluateEntity entity) {
		if (entity != null) {
			tv_name.setText(StringUtils.isEmpty(entity.getUsername()) ? "" : entity.getUsername());
			tv_order_num.setText("完成订单：" + (StringUtils.isEmpty(entity.getOrdercount()) ? "0" : entity.getOrdercount()) + " 单");
			// The score arrives as text; e.g. "4.5" sets four and a half stars, and an empty score
			// gives 0.
			rb_score.setRating(StringUtils.isEmpty(entity.getScore()) ? 0 : Float.parseFloat(entity.getScore()));
			// LinearLayoutAutoLine lays out the driver tags inside ll_tags.
			new LinearLayoutAutoLine(this, ll_tags, entity.getList_driver(), false).autoLine();
		}
	}

	/**
	 * Left empty because this screen uses only the data callback.
	 */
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
