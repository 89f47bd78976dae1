/*
 * Keeps its own list of image address strings and shows each one in a ListView row through xUtils
 * BitmapUtils, with a close button that deletes that entry. addItem, addAll and setList change the
 * list and call notifyDataSetChanged themselves. Only addItem removes duplicates.
 */
package com.landelio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.landelio.car.R;

import java.util.ArrayList;
import java.util.List;

public class ImageListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the adapter and never replaced; addAll and setList copy the caller's elements into
	 * it.
	 */
	private List<String> mlists = new ArrayList<String>();
	private BitmapUtils bitmapUtils;

	public ImageListAdapter(Context context) {
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Every entry equal to tmp is removed first, so a duplicate moves to the end: ["a","b","a"]
	 * plus "a" becomes ["b","a"].
	 */
	public void addItem(String tmp) {
		for (int i = 0; i < mlists.size(); i++) {

			if (mlists.get(i).equals(tmp)) {
				// i-- steps back so that the element sliding into index i after the removal is
				// still checked.
				mlists.remove(i--);
			}
		}
		mlists.add(tmp);
		notifyDataSetChanged();
	}

	public void addAll(List<String> mlists) {
		this.mlists.addAll(mlists);
		notifyDataSetChanged();
	}

	public void setList(List<String> mlists) {
		this.mlists.clear();
		this.mlists.addAll(mlists);
		notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_image, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		bitmapUtils.display(holder.iv_item, mlists.get(position));

		holder.iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the one bound when this listener was set. notifyDataSetChanged
				// rebinds the rows, so the remaining listeners get their new positions.
				mlists.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private class ViewHolder {

		@ViewInject(R.id.iv_item)
		ImageView iv_item;

		@ViewInject(R.id.iv_close)
		ImageView iv_close;

	}

}
