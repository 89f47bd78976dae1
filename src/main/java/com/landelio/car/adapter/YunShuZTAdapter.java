/*
 * Displays DaiJieDanEntity rows from listview_item_yunshuzt as text only, using Fbsj as the time.
 * It adds the order id and Orderaddress to the route and price. Rows are recycled through a
 * ViewHolder stored as the row's tag, and the caller's list is used by reference.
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

public class YunShuZTAdapter extends BaseAdapter {

	private Context context;
	private List<DaiJieDanEntity> mlists = null;

	public YunShuZTAdapter(Context context,List<DaiJieDanEntity> mlist) {
		this.context = context;
		this.mlists = mlist;
	}

	@Override
	public int getCount() {

		// A null list gives zero rows, so getItem and getView never index into it.
		return mlists == null ? 0 : mlists.size();
	}

	@Override
	public Object getItem(int position) {
		return mlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_yunshuzt, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Looked up by position, so position must be below getCount.
		DaiJieDanEntity entity = mlists.get(position);
		holder.tv_starplace.setText(entity.getQdwz() != null ? entity.getQdwz() : "");
		holder.tv_endplace.setText(entity.getZdwz() != null ? entity.getZdwz() : "");
		// The time shown here is Fbsj, not Ddsj.
		holder.tv_time.setText(entity.getFbsj() != null ? entity.getFbsj() : "");
		// Gxbh comes first, then Sl with 个 and Zl with T. A null Gxbh makes the text start with a
		// slash: Sl 2 gives "/2个/", then Zl and "T".
		String num = new StringBuilder(entity.getGxbh()!= null ? entity.getGxbh() : "")
				.append("/")
				.append(entity.getSl()+"")
				.append("个/")
				.append(entity.getZl()+"")
				.append("T")
				.toString();
		holder.tv_baseinfo.setText(num);
		holder.tv_price.setText(entity.getYfje() + "元");
		holder.tv_ddh.setText(entity.getDdid() != null ? entity.getDdid() : "");
		holder.tv_address.setText(entity.getOrderaddress() != null ? entity.getOrderaddress() : "");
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
		TextView tv_price;//运费金额

		@ViewInject(R.id.tv_ddh)
		TextView tv_ddh;//订单号

		@ViewInject(R.id.tv_address)
		TextView tv_address;//地址

	}

}
