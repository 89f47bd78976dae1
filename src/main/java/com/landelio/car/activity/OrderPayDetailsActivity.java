/*
 * Lists the payment lines of one order and their total. The caller passes ddid plus qyg and mdg,
 * which are shown as the order id, start and end. If ddid is non-empty the presenter's
 * getOrderDetails is called, and the lines arrive in loadingMoneyDetailsData, which hands them to
 * initData to refill the shared list and sum the amounts. Tapping the order-info text opens
 * OrderInfoDetailsQueryActivity for the same ddid.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.landelio.car.R;
import com.landelio.car.adapter.PayDetailsAdapter;
import com.landelio.car.entity.IReceiveView;
import com.landelio.car.entity.MoneyDetailsEntity;
import com.landelio.car.entity.ReceivedEntity;
import com.landelio.car.presenter.ReceivedPresenter;
import com.landelio.car.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPayDetailsActivity extends BaseActivity implements
		IReceiveView, View.OnClickListener {
	private Button back;
	private ListView el_pay_details;
	private PayDetailsAdapter adapter;
	private TextView tv_ddid; // 订单号
	private TextView tv_qdwz,tv_zdwz; // 起点、终点

	private TextView tv_order_info; // 查看订单详情
	private TextView tv_count; // 统计

	/**
	 * Backing list owned by this activity and given to PayDetailsAdapter. It is refilled in place,
	 * so the adapter only needs notifyDataSetChanged.
	 */
	private List<MoneyDetailsEntity> mList = new ArrayList<MoneyDetailsEntity>();

	private String ddid;
	private String qyg,mdg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_pay_details);

		if (getIntent().getExtras() != null) {
			ddid = getIntent().getExtras().getString("ddid");
            qyg = getIntent().getExtras().getString("qyg");
            mdg= getIntent().getExtras().getString("mdg");
		}

		// initView creates the presenter and finds el_pay_details, so it must run before the
		// adapter is set and before getOrderDetails.
		initView();

		adapter = new PayDetailsAdapter(this, mList);
		el_pay_details.setAdapter(adapter);
		if (!StringUtils.isEmpty(ddid)) {
			presenter.getOrderDetails(ddid);
		}

	}

	/**
	 * Assigned in initView and null until then.
	 */
	private ReceivedPresenter presenter;

	private void initView() {
		presenter = new ReceivedPresenter(this, this);
		back = (Button) findViewById(R.id.back);
		el_pay_details = (ListView) findViewById(R.id.el_pay_details);
		tv_ddid = (TextView) findViewById(R.id.tv_ddid);
        tv_qdwz = (TextView) findViewById(R.id.tv_qdwz);
        tv_zdwz= (TextView) findViewById(R.id.tv_zdwz);
		tv_order_info = (TextView) findViewById(R.id.tv_order_info);
		tv_count = (TextView) findViewById(R.id.tv_count);

		back.setOnClickListener(this);
		tv_order_info.setOnClickListener(this);

		// Extras may carry the literal text null, which is shown as blank just like a missing or
		// empty value; qyg and mdg follow the same rule.
		if (StringUtils.isEmpty(ddid) || "null".equals(ddid)) {
			tv_ddid.setText("");
		} else {
			tv_ddid.setText(ddid);
		}
        if (StringUtils.isEmpty(qyg) || "null".equals(qyg)) {
            tv_qdwz.setText("");
        } else {
            tv_qdwz.setText(qyg);
        }
        if (StringUtils.isEmpty(mdg) || "null".equals(mdg)) {
            tv_zdwz.setText("");
        } else {
            tv_zdwz.setText(mdg);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.tv_order_info:
			Intent intent = new Intent(OrderPayDetailsActivity.this,
					OrderInfoDetailsQueryActivity.class);
			Bundle bundle = new Bundle();
			// The key ddid matches what OrderInfoDetailsQueryActivity reads; the value may be null
			// if this screen got no extras.
			bundle.putString("ddid", ddid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void initData(List<MoneyDetailsEntity> data) {
		if (data != null) {
			mList.clear();
			mList.addAll(data);
			double total = 0.0;
			for (MoneyDetailsEntity en : data) {
				// Each line's amt is parsed and added. For example, 100.5 and 20 give 120.5, which
				// is passed as the string 120.5 to StringUtils.get2Double for display.
				total = total+Double.parseDouble(en.getAmt());

			}
			tv_count.setText("合计："+StringUtils.get2Double(total+"")+" 元");
			adapter.notifyDataSetChanged();
		}else{
			mList.clear();
			tv_count.setText("合计：0"+" 元");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Received-order lists are not used on this screen.
	 */
	@Override
	public void loadingData(List<ReceivedEntity> list) {// 已接单
	}

	@Override
	public void loadingMoneyDetailsData(List<MoneyDetailsEntity> list) {
		// A null or empty list is dropped here, so the previous lines and total stay on screen.
		if (list != null && list.size() > 0) {
			initData(list);
		}
	}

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
