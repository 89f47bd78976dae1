/*
 * List adapter that shows complaint reasons in the platform's single-choice row, taking each
 * reason's text and checked state from its wrapper entity. The adapter itself never changes the
 * selection.
 */
package com.landelio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.landelio.car.entity.ComplainChoiceEntity;

import java.util.List;

/**
 * 投诉原因，单选
 */
public class ComplainAdapter extends BaseAdapter {

	private Context context;
	private List<ComplainChoiceEntity> mlists;

	public ComplainAdapter(Context context, List<ComplainChoiceEntity> mlist) {
		this.context = context;
		this.mlists = mlist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		// A row is inflated only when no recycled view is offered; a reused row is fully bound
		// again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		CheckedTextView tv = (CheckedTextView) convertView;
		ComplainChoiceEntity entity = mlists.get(position);
		tv.setText(entity.getEntity().getContent());
		// The checked state comes from the entity every time, so a recycled row does not keep the
		// previous item's check.
		tv.setChecked(entity.isCheck());
		return convertView;
	}

}
