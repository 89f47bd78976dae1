/*
 * Lays out tag titles as wrapped rows inside a container. It measures each title's text width and
 * fills a horizontal LinearLayout until the next tag would not fit, then starts a new row with a
 * top margin. When clickable, tapping a tag flips its choice flag on the entity and swaps its
 * background and text colour. The rows are built once per instance, and the container must already
 * be measured.
 */
package com.landelio.car.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.landelio.car.R;
import com.landelio.car.entity.EvaluateItemEntity;

import java.util.List;

public class LinearLayoutAutoLine {
	/**
	 * Keeps repeated autoLine calls from adding the rows a second time.
	 */
	private boolean isFristTime = true; // 是否是第一次进入
	/**
	 * Pixel gap to the right of each tag; it is also subtracted from the row's remaining width.
	 */
	final int itemMargins = 50;
	final int lineMargins = 30;
	private ViewGroup container = null;
	private Context context;
	private List<EvaluateItemEntity> tags;
	private boolean isClickable;

	public LinearLayoutAutoLine(Context context, ViewGroup container,
			List<EvaluateItemEntity> tags, boolean isClickable) {
		this.context = context;
		this.container = container;
		this.tags = tags;
		this.isClickable = isClickable;
	}

	public void autoLine() {
		if (isFristTime) {
			isFristTime = false;

			// Before the container is laid out this is 0 or negative, and then every tag gets its
			// own row.
			int containerWidth = container.getMeasuredWidth()
					- container.getPaddingRight() - container.getPaddingLeft();

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			Paint paint = new Paint();

			// This throwaway TextView, built from the same layout addItemView uses, supplies the
			// padding and text size for measuring every tag.
			TextView textView = (TextView) inflater.inflate(
					R.layout.textview_tiem, null);
			int itemPadding = textView.getCompoundPaddingLeft()
					+ textView.getCompoundPaddingRight();
			LayoutParams tvParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvParams.setMargins(0, 0, itemMargins, 0);
			paint.setTextSize(textView.getTextSize());

			// 设置一个横向的LinearLayout，用来放评论的标签
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.HORIZONTAL);
			container.addView(layout);

			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.setMargins(0, lineMargins, 0, 0);

			int remainWidth = containerWidth;// 当前行剩余的宽度
			for (int i = 0; i < tags.size(); i++) {
				String text = tags.get(i).getTitle();
				float itemWidth = paint.measureText(text) + itemPadding;
				// Example: with containerWidth 600 and tags 200 wide, the first tag leaves
				// 600-200-50=350 and the second leaves 100. The third fails 100>200 and starts a
				// new row.
				if (remainWidth > itemWidth) {
					addItemView(inflater, layout, tvParams, text, i);
				} else {
					// Removes the right margin from the finished row's last tag so the row ends
					// flush.
					resetTextViewMarginsRight(layout);
					layout = new LinearLayout(context);
					layout.setLayoutParams(params);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					addItemView(inflater, layout, tvParams, text, i);
					container.addView(layout);
					remainWidth = containerWidth;
				}
				// Adding 0.5 before the int cast rounds a non-negative width to the nearest pixel.
				remainWidth = (int) (remainWidth - itemWidth + 0.5F) - itemMargins; // LinearLayout属性中margins
			}
			resetTextViewMarginsRight(layout);
		}
	}

	/**
	 * 重置一行中最后一个标签的布局参数，去掉它的右边距
	 */
	private void resetTextViewMarginsRight(ViewGroup viewGroup) {
		TextView tempTextView = (TextView) viewGroup.getChildAt(viewGroup
				.getChildCount() - 1);
		// getChildAt returns null for an empty row, where the index is -1.
		if (tempTextView == null) {
			return;
		}
		tempTextView.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 添加一个标签
	 */
	private void addItemView(LayoutInflater inflater, ViewGroup viewGroup,
			LayoutParams params, String text, final int i) {
		final TextView tvItem = (TextView) inflater.inflate(
				R.layout.textview_tiem, null);
		tvItem.setText(text);
		if (isClickable) {
			tvItem.setOnClickListener(new View.OnClickListener() {

				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onClick(View v) {
					// i was captured when the view was made, so this toggles the entity at that
					// position in the shared list. The list must not be reordered afterwards.
					boolean b = tags.get(i).isIschoice();
					System.out.println("b:"+b);
					if (b) {
						tags.get(i).setIschoice(!b);
						// setBackground needs API 16, which the TargetApi annotation marks.
						tvItem.setBackground(context.getResources()
								.getDrawable(R.drawable.shape_line_gray_t));
						tvItem.setTextColor(context.getResources().getColor(
								R.color.text_six));
					} else {
						tags.get(i).setIschoice(!b);
						tvItem.setBackground(context.getResources()
								.getDrawable(R.drawable.shape_line_theme_t));
						tvItem.setTextColor(context.getResources().getColor(
								R.color.theme));
					}

				}

			});
		}
		viewGroup.addView(tvItem, params);
	}

}
