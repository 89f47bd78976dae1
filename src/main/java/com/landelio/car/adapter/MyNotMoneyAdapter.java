/*
 * Lists ReceivedEntity rows using listview_item_mynotmoney, showing places, creation time, an
 * amount prefixed with ￥ and the order id. Tapping a row's ll_payfor_item container opens
 * OrderPayDetailsActivity for that row's order. A ViewHolder kept in each row's tag avoids
 * repeated view lookups. Every bind sets a fresh listener, so a recycled row opens the order it
 * now shows.
 */
package com.landelio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.landelio.car.R;
import com.landelio.car.activity.OrderPayDetailsActivity;
import com.landelio.car.entity.ReceivedEntity;

import java.util.List;

public class MyNotMoneyAdapter extends BaseAdapter {

	private Context context;
	private List<ReceivedEntity> mlists = null;

	public MyNotMoneyAdapter(Context context,List<ReceivedEntity> mlist) {
		this.context = context;
		this.mlists = mlist;
	}

	@Override
	public int getCount() {

		// Zero rows for a null list, so getItem and getView are never reached with it.
		return mlists == null ? 0 : mlists.size();
	}

	@Override
	public Object getItem(int position) {
		return mlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_mynotmoney, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReceivedEntity entity = mlists.get(position);
		holder.tv_starplace.setText(entity.getQdwz() != null ? entity.getQdwz() : "");
		holder.tv_endplace.setText(entity.getZdwz() != null ? entity.getZdwz() : "");
		holder.tv_time.setText(entity.getCreatetime() != null ? entity.getCreatetime() : "");
		holder.tv_price.setText("￥" + entity.getAmt());
		holder.tv_ddh.setText(entity.getOrderid() != null ? entity.getOrderid() : "");

		holder.ll_payfor_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started without FLAG_ACTIVITY_NEW_TASK, so the adapter's context has to be an
				// Activity.
				Intent intent = new Intent(context,OrderPayDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The keys ddid, qyg and mdg carry Orderid, Qdwz and Zdwz as they are, nulls
				// included, unlike the row text, which swaps null for an empty string.
				bundle.putString("ddid", entity.getOrderid());
				bundle.putString("qyg", entity.getQdwz());
				bundle.putString("mdg", entity.getZdwz());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder {

		@ViewInject(R.id.tv_starplace)
		TextView tv_starplace;//起始地点

		@ViewInject(R.id.tv_endplace)
		TextView tv_endplace;//结束地点

		@ViewInject(R.id.tv_time)
		TextView tv_time;//时间

		@ViewInject(R.id.tv_baseinfo)
		TextView tv_baseinfo;//基本信息

		@ViewInject(R.id.tv_price)
		TextView tv_price;//金额

		@ViewInject(R.id.ll_payfor_item)
		LinearLayout ll_payfor_item;

		@ViewInject(R.id.tv_ddh)
		TextView tv_ddh;//订单号

	}

}
