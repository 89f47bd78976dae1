/*
 * Single-line list adapter of port or wharf names whose backing list can be swapped with setList.
 */
package com.landelio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 港口/码头选择，每行一个名称
 */
public class PortListAdapter extends BaseAdapter {

	private Context context;
	private List<String> mlists;

	public PortListAdapter(Context context, List<String> mlist) {
		this.context = context;
		this.mlists = mlist;
	}

	/**
	 * Replaces the list reference instead of copying it and tells the list view to redraw; null is
	 * accepted and shows no rows.
	 */
	public void setList(List<String> mlist) {
		this.mlists = mlist;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mlists.get(position));
		return convertView;
	}

}
