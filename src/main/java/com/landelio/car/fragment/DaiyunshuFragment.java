/*
 * Shows the current user's orders awaiting transport in a pull-to-refresh list, backed by the same
 * presenter and adapter types as the pending-acceptance screen. The presenter is asked for
 * getDataService("2", "3", userid) on create, on a flagged resume, on refresh and on load-more.
 * Results come back through loadingData, which replaces the list. A tap opens
 * OrderInfoDetailsActivity with identifyID 2, and a long press opens it without identifyID.
 */
package com.landelio.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.activity.MainActivity;
import com.landelio.car.activity.OrderInfoDetailsActivity;
import com.landelio.car.adapter.DaiYunShuAdapter;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.presenter.DaiJieDanPresenter;
import com.landelio.car.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class DaiyunshuFragment extends BaseFragment implements IDaiJieDanView,
		XListView.IXListViewListener {
	@ViewInject(R.id.lv_daijiedan)
	private XListView lv_daijiedan;
	/**
	 * This field is static and is reassigned by each onCreateView, so every instance shares the
	 * latest presenter.
	 */
	static DaiJieDanPresenter preseter;
	/** 待接单数据源 */
	private List<DaiJieDanEntity> daiJieDanList = new ArrayList<DaiJieDanEntity>();
	/** 待接单等适配器 */
	private DaiYunShuAdapter adapter = null;

	int page = 1;

	@Override
	public void onResume() {
		super.onResume();
		System.out.println(MainActivity.DaiyunshuIsRefring + "DaiyunshuIsRefring");
		// The flag is consumed even when the presenter is null, in which case no reload happens.
		// Unlike DaijiedanFragment, no presenter is created here.
		if (MainActivity.DaiyunshuIsRefring) {
			MainActivity.DaiyunshuIsRefring = false;
			if (preseter != null) {
				/** 获取待运输数据列表 */
				preseter.getDataService("2", "3", MyApplication.getInstance()
						.getME().getUserid());
			}
		}
	}

	/**
	 * onCreateView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_daiyunshu,
				container, false);
		ViewUtils.inject(this, view);
		preseter = new DaiJieDanPresenter(getActivity(), this);
		adapter = new DaiYunShuAdapter(getActivity(), daiJieDanList, false);
		lv_daijiedan.setPullRefreshEnable(true);
		lv_daijiedan.setPullLoadEnable(true);
		lv_daijiedan.setXListViewListener(this);
		lv_daijiedan.setAdapter(adapter);
		itemClick(lv_daijiedan);
		// The first load is skipped when no user is logged in. The refresh, load-more and resume
		// paths call getME().getUserid() directly.
		if (preseter != null && MyApplication.getInstance().getME() != null) {
			/** 获取待运输数据列表 */
			preseter.getDataService("2", "3", MyApplication.getInstance()
					.getME().getUserid());
		}
		return view;
	}

	public void itemClick(ListView list) {
		AdapterView.OnItemClickListener content_item_listener = new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i("onItemClick", position + "");
				// Position 0 is ignored, and other positions index the list at position - 1.
				if (position > 0) {
					Intent intent = new Intent(getActivity(),
							OrderInfoDetailsActivity.class);
					DaiJieDanEntity entity = daiJieDanList.get(position - 1);
					intent.putExtra("OrderInfo", entity);
					intent.putExtra("identifyID", 2);
					startActivity(intent);
				}
			}
		};
		// 设置子项点击事件监听器
		list.setOnItemClickListener(content_item_listener);
		
		// Returning true consumes the long press, so the regular click listener does not also fire
		// for the same touch.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				DaiJieDanEntity entity = daiJieDanList.get(position - 1);
				Intent intent = new Intent(getActivity(), OrderInfoDetailsActivity.class);
				intent.putExtra("OrderInfo", entity);
				startActivity(intent);
				return true;
			}
		});
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		// Both list indicators are stopped before the dialog closes, so whichever gesture started
		// the request ends.
		lv_daijiedan.stopRefresh();
		lv_daijiedan.stopLoadMore();
		dismissProgressDialog();
	}

	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}

	@Override
	public void loadingData(List<DaiJieDanEntity> data) {
		// page stays 1, so each result replaces the list. Null data clears it.
		if(data!=null){
			if (page==1) {
				daiJieDanList.clear();
			}
			daiJieDanList.addAll(data);
			adapter.notifyDataSetChanged();
		}else {
			if (page==1) {
				daiJieDanList.clear();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		if (preseter != null) {
			/** 获取待运输数据列表 */
			preseter.getDataService("2", "3", MyApplication.getInstance()
					.getME().getUserid());
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more refetches the first page, exactly as refresh does.
		page = 1;
		if (preseter != null) {
			/** 获取待运输数据列表 */
			preseter.getDataService("2", "3", MyApplication.getInstance()
					.getME().getUserid());
		}
	}

	@Override
	public void loadingResult(boolean isSuccess) {

	}
}
