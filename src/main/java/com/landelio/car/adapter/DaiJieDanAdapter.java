/*
 * Feeds a ListView with one text-only row per DaiJieDanEntity, each inflated from
 * listview_item_daijiedan. The caller's list is held by reference, not copied, so the caller must
 * call notifyDataSetChanged after changing it. getView reuses recycled rows through a ViewHolder
 * stored as the row's tag, so each TextView is looked up only once per inflated row.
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

public class DaiJieDanAdapter extends BaseAdapter {

	private Context context;
	private List<DaiJieDanEntity> mlists = null;

	public DaiJieDanAdapter(Context context,List<DaiJieDanEntity> mlist) {
		this.context = context;
		this.mlists = mlist;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the ListView asks for no rows and getItem and getView
		// are never reached with it.
		return mlists == null ? 0 : mlists.size();
	}

	@Override
	public Object getItem(int position) {
		return mlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_daijiedan, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DaiJieDanEntity entity = mlists.get(position);
		holder.tv_starplace.setText(entity.getQdwz() != null ? entity.getQdwz() : "");
		holder.tv_endplace.setText(entity.getZdwz() != null ? entity.getZdwz() : "");
		holder.tv_time.setText(entity.getDdsj() != null ? entity.getDdsj() : "");
		//数量个/规格/重量吨
		String num = new StringBuilder(String.valueOf(entity.getSl()))
				.append("个/")
				.append(entity.getGxbh() != null ? entity.getGxbh() : "")
				.append("/")
				.append(entity.getZl())
				.append("吨")
				.toString();
		// num joins Sl, Gxbh and Zl. A null Gxbh leaves the middle part empty, so Sl 3 gives text
		// starting "3个//", followed by Zl and 吨.
		holder.tv_baseinfo.setText(num);
		holder.tv_price.setText(entity.getYfje() + "元");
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

	}

}
