/*
 * Fills a ListView of DaiJieDanEntity rows from listview_item_daiyunshu, adding order number,
 * weight and a yes/no flag to the base text. It also shows an evaluation strip only when the
 * isHistory flag given at construction is set. Tapping the strip opens one of two evaluation
 * screens, chosen by the entity's isjudge value, and hands the entity over as a Serializable
 * extra. Rows are recycled through a ViewHolder tag, so every bind resets text, visibility and
 * click listeners for the current entity.
 */
package com.landelio.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.landelio.car.R;
import com.landelio.car.activity.HistoryEvaluateCannotActivity;
import com.landelio.car.activity.HistoryEvaluateHasActivity;
import com.landelio.car.entity.DaiJieDanEntity;

import java.util.List;

public class DaiYunShuAdapter extends BaseAdapter {

	private Context context;
	private List<DaiJieDanEntity> mlists = null;
	/**
	 * Fixed for the adapter's life; getView reads it to decide whether ll_evaluate is shown.
	 */
	private boolean isHistory = false;

	public DaiYunShuAdapter(Context context,List<DaiJieDanEntity> mlist ,boolean isHistory) {
		this.context = context;
		this.mlists = mlist;
		this.isHistory = isHistory;
	}

	@Override
	public int getCount() {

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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_daiyunshu, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DaiJieDanEntity entity = mlists.get(position);
		holder.tv_starplace.setText(entity.getQdwz() != null ? entity.getQdwz() : "");
		holder.tv_endplace.setText(entity.getZdwz() != null ? entity.getZdwz() : "");
		holder.tv_time.setText(entity.getDdsj() != null ? entity.getDdsj() : "");
		// Only Sl and Gxbh go into the base text, while Zl is shown separately in tv_zl. Sl 4 with
		// a null Gxbh gives "4个/".
		String num = new StringBuilder(String.valueOf(entity.getSl()))
				.append("个/")
				.append(entity.getGxbh() != null ? entity.getGxbh() : "")
				.toString();
		holder.tv_baseinfo.setText(num);
		holder.tv_price.setText(entity.getYfje() + "元");

		holder.tv_ddh.setText(entity.getDdid() != null ? entity.getDdid() : "");  //订单号

		holder.tv_zl.setText(entity.getZl() + "T");//重量

		if(entity.getDangerous() == 1){   //1:是，其他:否
			holder.tv_sfwxp.setText("是");
		}else {
			holder.tv_sfwxp.setText("否");
		}

		holder.tv_tigui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		// Both branches set visibility explicitly because a recycled row keeps the state of the
		// entity it last showed.
		if(isHistory){
			holder.ll_evaluate.setVisibility(View.VISIBLE);
		}else{
			holder.ll_evaluate.setVisibility(View.GONE);
		}
		final String isjudge = entity.getIsjudge();  //0未评，其他已评
		// A null isjudge fails this test, so the row shows as already evaluated.
		if("0".equals(isjudge)){
			holder.tv_evaluate.setText("未评价");
			holder.iv_evaluate.setVisibility(View.VISIBLE);
		}else{
			holder.tv_evaluate.setText("已评价");
			holder.iv_evaluate.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind so it captures this row's entity and isjudge, not
		// those from the row's earlier use. It is attached even when the strip is GONE, where it
		// receives no taps.
		holder.ll_evaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("0".equals(isjudge)){//未评
					Intent intent = new Intent(context,HistoryEvaluateCannotActivity.class);//未评
					Bundle bundle = new Bundle();
					// Passing the entity with putSerializable relies on DaiJieDanEntity being
					// Serializable, and "DaiJieDanEntity" is the key it is stored under.
					bundle.putSerializable("DaiJieDanEntity",entity);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else{//已评
					Intent intent = new Intent(context,HistoryEvaluateHasActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("DaiJieDanEntity",entity);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}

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
		TextView tv_time;//预约时间

		@ViewInject(R.id.tv_baseinfo)
		TextView tv_baseinfo;//基本信息

		@ViewInject(R.id.tv_price)
		TextView tv_price;//运费金额

		@ViewInject(R.id.tv_ddh)
		TextView tv_ddh;//订单id  订单号

		@ViewInject(R.id.tv_zl)
		TextView tv_zl;//重量

		@ViewInject(R.id.tv_sfwxp)
		TextView tv_sfwxp;//是否危险品

		@ViewInject(R.id.tv_tigui)
		TextView tv_tigui;//提柜通知

		@ViewInject(R.id.ll_evaluate)
		LinearLayout ll_evaluate;

		@ViewInject(R.id.iv_evaluate)
		ImageView iv_evaluate;

		@ViewInject(R.id.tv_evaluate)
		TextView tv_evaluate;
	}

}
