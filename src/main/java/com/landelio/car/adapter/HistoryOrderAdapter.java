/*
 * Shows DaiJieDanEntity rows from listview_item_history_order as read-only text with no click
 * handling, including two yes/no flags and the weight. Rows are recycled through a ViewHolder kept
 * in the view's tag. The caller's list is held by reference, so changes to it need
 * notifyDataSetChanged.
 */
package com.landelio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.landelio.car.R;
import com.landelio.car.entity.DaiJieDanEntity;

import java.util.List;

public class HistoryOrderAdapter extends BaseAdapter {

	private Context context;
	private List<DaiJieDanEntity> mlists = null;

	public HistoryOrderAdapter(Context context,List<DaiJieDanEntity> mlist) {
		this.context = context;
		this.mlists = mlist;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, which keeps getItem and getView from being called on it.
		return mlists == null ? 0 : mlists.size();
	}

	@Override
	public Object getItem(int position) {
		return mlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows before it are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_history_order, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DaiJieDanEntity entity = mlists.get(position);
		holder.tv_starplace.setText(entity.getQdwz() != null ? entity.getQdwz() : "");
		holder.tv_endplace.setText(entity.getZdwz() != null ? entity.getZdwz() : "");
		holder.tv_time.setText(entity.getDdsj() != null ? entity.getDdsj() : "");
		// Sl 2 with a null Gxbh gives "2个/".
		String num = entity.getSl() + "个/" + (entity.getGxbh() != null ? entity.getGxbh() : "");
		holder.tv_baseinfo.setText(num);
		holder.tv_price.setText(entity.getYfje() + "元");

		// Both flags test for 0 only. Sfst or Dangerous of 0 shows 否, and any other value, such as
		// 1 or 2, shows 是.
		holder.tv_double_drag.setText(entity.getSfst() == 0 ? "否" : "是");
		holder.tv_dangerous_goods.setText(entity.getDangerous() == 0 ? "否" : "是");
		// Zl goes through Java's string conversion before 吨 is appended, so its exact text follows
		// the type getZl returns.
		holder.tv_weight.setText(entity.getZl() + "吨");

		return convertView;
	}

	private class ViewHolder {

		@ViewInject(R.id.tv_starplace)
		TextView tv_starplace;//起始地点

		@ViewInject(R.id.tv_endplace)
		TextView tv_endplace;//结束地点

		@ViewInject(R.id.tv_time)
		TextView tv_time;//预约时间

		@ViewInject(R.id.tv_baseinfo)
		TextView tv_baseinfo;//基本信息

		@ViewInject(R.id.tv_price)
		TextView tv_price;//运费金额

		@ViewInject(R.id.tv_double_drag)
		TextView tv_double_drag;//是否双拖

		@ViewInject(R.id.tv_dangerous_goods)
		TextView tv_dangerous_goods;//是否危险品

		@ViewInject(R.id.tv_weight)
		TextView tv_weight;//重量
	}

}
