/*
 * Another tab of the order-state host: it lists DaiJieDanEntity rows that the presenter loads for
 * the logged-in user with the fixed first argument "6", in a pull-to-refresh XListView.
 * onCreateView injects the list, creates the presenter and an adapter backed by daiJieDanList,
 * installs tap and long-press handlers, and fires the first request. The presenter replies through
 * loadingData and the progress callbacks. onResume fetches again only while
 * MainActivity.HgIsRefring is true.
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
import com.landelio.car.activity.UploadInfoActivity;
import com.landelio.car.adapter.DaiYunShuAdapter;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.presenter.DaiJieDanPresenter;
import com.landelio.car.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 订单状态-回程
 */
public class TransportStateHgFragment  extends BaseFragment implements
        IDaiJieDanView, XListView.IXListViewListener
{
	public static final String TAG = TransportStateHgFragment.class.getSimpleName();
	@ViewInject(R.id.lv_tigui)
	private XListView lv_tigui;
	/**
	 * Static and overwritten on each view creation, so it always points at the most recently
	 * created instance.
	 */
	public static DaiJieDanPresenter preseter;
	private List<DaiJieDanEntity> daiJieDanList = new ArrayList<DaiJieDanEntity>();
	private DaiYunShuAdapter adapter = null;
	
	@Override
	public void onResume() {
		super.onResume();
		// Consumes the flag by resetting it first, so one set leads to one reload.
		if(MainActivity.HgIsRefring)
		{
			MainActivity.HgIsRefring=false;
			if (preseter != null) {
				preseter.getDataFromService("6",MyApplication.getInstance().getME().getUserid());
			}
		
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tigui, container, false);
		// The injection must come before any use of lv_tigui, which is null until then.
		ViewUtils.inject(this, view);
		preseter = new DaiJieDanPresenter(getActivity(), this);
		adapter = new DaiYunShuAdapter(getActivity(), daiJieDanList,false);
        lv_tigui.setPullRefreshEnable(true);
        lv_tigui.setPullLoadEnable(true);
        lv_tigui.setXListViewListener(this);
        lv_tigui.setAdapter(adapter);
        itemClick(lv_tigui);
		if (preseter != null) {
			preseter.getDataFromService("6",MyApplication.getInstance().getME().getUserid());
		}
		return view;
	}
	
	public void itemClick(ListView list)
	{
		AdapterView.OnItemClickListener content_item_listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Log.i("onItemClick", position + "");
				// A tap opens UploadInfoActivity with the row and an "OrderOperate" extra of
				// "returnContainer".
				Intent intent =new Intent(getActivity(), UploadInfoActivity.class);
				// 列表带有下拉刷新头，位置需减一
				DaiJieDanEntity item = daiJieDanList.get(position-1);
			
				intent.putExtra("OrderOperate", "returnContainer");
				intent.putExtra("OrderInfo", item);
				startActivity(intent);
			}

		};
		list.setOnItemClickListener(content_item_listener);
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The long press returns true to consume the event, so the tap handler above does
				// not run as well.
				DaiJieDanEntity item = daiJieDanList.get(position-1);
				Intent intent =new Intent(getActivity(), OrderInfoDetailsActivity.class);
				intent.putExtra("OrderInfo", item);
				startActivity(intent);
				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * page is never set above 1, so each response clears the list before adding rows.
	 */
	int page = 1;
	@Override
	public void onRefresh() {
		page = 1;
		if (preseter != null) {
			preseter.getDataFromService("6",MyApplication.getInstance().getME().getUserid());
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more sets page back to 1 and sends the same request as refresh, so the first set is
		// reloaded.
		page = 1;
		if (preseter != null) {
			preseter.getDataFromService("6",MyApplication.getInstance().getME().getUserid());
		}
	}

	@Override
	public void loadingData(List<DaiJieDanEntity> data)
	{
		// When data is null the list is emptied; otherwise it is cleared (page is 1) and refilled.
		if(data!=null)
		{
			if(page == 1) daiJieDanList.clear();
			daiJieDanList.addAll(data);
			adapter.notifyDataSetChanged();
		}else
		{
			daiJieDanList.clear();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		// Both indicators are stopped whichever action triggered the request.
		lv_tigui.stopRefresh();
		lv_tigui.stopLoadMore();
		dismissProgressDialog();
	}

	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}


	@Override
	public void loadingResult(boolean result) {
		
	}	

}
