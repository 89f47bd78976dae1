/*
 * List adapter for message-centre items that uses the platform's two-line row: the title on the
 * first line, and the content and creation time on the second.
 */
package com.landelio.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landelio.car.entity.NewsEntity;

import java.util.List;

/**
 * 消息中心：标题，内容和时间
 */
public class NewsAdapter extends BaseAdapter {

	private Context context;
	private List<NewsEntity> mlists;

	public NewsAdapter(Context context, List<NewsEntity> mlist) {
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
		// Inflated only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_2, parent, false);
		}
		// A null creation time leaves only the content and a trailing newline, e.g. "Hi\n".
		NewsEntity entity = mlists.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.getContent()
				+ "\n" + (entity.getCreatetime() != null ? entity.getCreatetime() : ""));
		return convertView;
	}

}
