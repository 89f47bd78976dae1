/*
 * Lists ReceivedEntity rows from listview_item_mymoney, and tapping a row opens
 * OrderPayDetailsActivity for its order. Rows are recycled through a ViewHolder tag. The click
 * listener is replaced on each bind, so it always refers to the entity currently shown.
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

public class MyMoneyAdapter extends BaseAdapter {

	private Context context;
	private List<ReceivedEntity> mlists = null;

	public MyMoneyAdapter(Context context,List<ReceivedEntity> mlist) {
		this.context = context;
		this.mlists = mlist;
	}

	@Override
	public int getCount() {

		// A null list means zero rows, so the ListView never asks getItem or getView for one.
		return mlists == null ? 0 : mlists.size();
	}

	@Override
	public Object getItem(int position) {
		return mlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not order ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_mymoney, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ReceivedEntity entity = mlists.get(position);
		holder.tv_starplace.setText(entity.getQdwz() != null ? entity.getQdwz() : ""); //起始地点
		holder.tv_endplace.setText(entity.getZdwz() != null ? entity.getZdwz() : "");  //结束地点
		holder.tv_time.setText(entity.getCreatetime() != null ? entity.getCreatetime() : "");   //创建时间
		holder.tv_price.setText("￥" + entity.getAmt());  //金额
		holder.tv_ddh.setText(entity.getOrderid() != null ? entity.getOrderid() : "");

		// Set on the whole ll_payfor_item container, so a tap anywhere in it opens the details.
		holder.ll_payfor_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Intent carries no FLAG_ACTIVITY_NEW_TASK, so context must be an Activity for
				// startActivity to work.
				Intent intent = new Intent(context,OrderPayDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The extras carry the raw values, so a null Orderid, Qdwz or Zdwz is passed as
				// null even though the row shows an empty string for it.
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

		@ViewInject(R.id.tv_ddh)
		TextView tv_ddh;//订单id  订单号

		@ViewInject(R.id.ll_payfor_item)
		LinearLayout ll_payfor_item;

	}

}
