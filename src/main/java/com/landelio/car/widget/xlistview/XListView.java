/*
 * Turns a ListView into a pull-to-refresh list with a tap-to-load footer. The header and the
 * footer are single text rows added in the constructor. dispatchTouchEvent grows the header's top
 * padding while the user drags down at the top, and starts a refresh on release past the
 * threshold; tapping the header also refreshes. The owner gets onRefresh or onLoadMore through
 * IXListViewListener and must call stopRefresh or stopLoadMore when its data arrives, because
 * those calls only reset the labels.
 */
package com.landelio.car.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的ListView。只有一个头部（下拉提示），所以数据行的position要减1
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mHeaderText, mFooterText;
	private boolean mEnablePullRefresh = true, mEnablePullLoad = true;
	/**
	 * -1 means no drag is in progress; moves only count after ACTION_DOWN records a start.
	 */
	private float mLastY = -1;
	private float mPull;
	private final int mPadding, mThreshold;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Padding is 10dp and the refresh threshold 60dp, turned into pixels with the screen
		// density.
		mPadding = (int) (10 * density);
		mThreshold = (int) (60 * density);
		mHeaderText = newText(context, "下拉刷新");
		mHeaderText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRefresh();
			}
		});
		mFooterText = newText(context, "加载更多");
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && mListener != null) {
					mFooterText.setText("正在加载...");
					mListener.onLoadMore();
				}
			}
		});
		// 外层布局包住文字，文字隐藏时行高为0
		addHeaderView(wrap(context, mHeaderText), null, false);
		// The false flag makes both rows unselectable, so they don't fire the list's item click
		// and only the text's own click listener reacts.
		addFooterView(wrap(context, mFooterText), null, false);
	}

	private TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, mPadding, 0, mPadding);
		return tv;
	}

	private LinearLayout wrap(Context context, View child) {
		LinearLayout layout = new LinearLayout(context);
		layout.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		return layout;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// Hiding the text leaves its wrapping layout with zero height, so the header row takes no
		// space.
		mHeaderText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mHeaderText.setText("下拉刷新");
	}

	public void stopLoadMore() {
		mFooterText.setText("加载更多");
	}

	private void startRefresh() {
		if (mEnablePullRefresh && mListener != null) {
			mHeaderText.setText("正在刷新...");
			mListener.onRefresh();
		}
	}

	/** 在列表顶部向下拖动超过阈值，松开时刷新 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only counts when the list is scrolled to its very top, so a drag in the middle
			// scrolls the list as usual.
			if (mLastY != -1 && mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& getChildAt(0) != null && getChildAt(0).getTop() >= 0) {
				// Adds up the downward travel, never below 0, and the header grows by half of it.
				// Example at density 2: the threshold is 120px, so a 130px drag adds 65px of
				// padding and shows the release label.
				mPull = Math.max(0, mPull + ev.getRawY() - mLastY);
				mHeaderText.setPadding(0, mPadding + (int) mPull / 2, 0, mPadding);
				if (mPull > mThreshold) {
					mHeaderText.setText("松开刷新");
				} else {
					mHeaderText.setText("下拉刷新");
				}
			}
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHeaderText.setPadding(0, mPadding, 0, mPadding);
			// A cancel never refreshes; only a finger lift past the threshold does.
			boolean refresh = ev.getAction() == MotionEvent.ACTION_UP && mPull > mThreshold;
			mLastY = -1;
			mPull = 0;
			if (refresh) {
				startRefresh();
			}
			break;
		}
		// The event is always passed on, so normal scrolling and item taps keep working.
		return super.dispatchTouchEvent(ev);
	}

}
