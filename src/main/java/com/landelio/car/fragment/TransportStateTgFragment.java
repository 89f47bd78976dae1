/*
 * Lists the driver's orders in one status and opens the upload screen for a tapped order.
 * onCreateView builds a presenter and an adapter over the shared daiJieDanList, then asks for the
 * first load. The presenter answers through the IDaiJieDanView callbacks: loadingData replaces the
 * list and dissmissProgress ends the list's refresh and load states. ddzt and orderOperate choose
 * the status and the upload operation, and a subclass sets them in its constructor, which runs
 * before onCreateView. onResume reloads only when this page's static flag in MainActivity was
 * raised, and clears it on read.
 */
package com.landelio.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
 * 订单状态-提柜
 */
public class TransportStateTgFragment extends BaseFragment implements
		IDaiJieDanView, XListView.IXListViewListener {
	@ViewInject(R.id.lv_tigui)
	private XListView lv_tigui;
	private DaiJieDanPresenter preseter;
	/**
	 * The adapter holds this same list, so it is only cleared and refilled in place here, never
	 * reassigned.
	 */
	private List<DaiJieDanEntity> daiJieDanList = new ArrayList<DaiJieDanEntity>();
	private DaiYunShuAdapter adapter = null;
	/** 本页列出的订单状态和点击后的上传操作（装卸货页改写） */
	protected String ddzt = "4";
	protected String orderOperate = "getContainer";

	@Override
	public void onResume() {
		super.onResume();
		// The first load comes from onCreateView, so a resume fetches again only when another
		// screen raised the flag.
		if (takeRefreshFlag()) {
			onRefresh();
		}
	}

	/** 读取并清除本页的刷新标记 */
	protected boolean takeRefreshFlag() {
		// Read, then reset, so one raised flag causes exactly one refresh.
		boolean refresh = MainActivity.TgIsRefring;
		MainActivity.TgIsRefring = false;
		return refresh;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tigui, container, false);
		ViewUtils.inject(this, view);
		// The presenter exists only once the view is built, which is why onRefresh checks it for
		// null.
		preseter = new DaiJieDanPresenter(getActivity(), this);
		adapter = new DaiYunShuAdapter(getActivity(), daiJieDanList, false);
		lv_tigui.setPullRefreshEnable(true);
		lv_tigui.setPullLoadEnable(true);
		lv_tigui.setXListViewListener(this);
		lv_tigui.setAdapter(adapter);
		lv_tigui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有下拉刷新头，位置需减一
				Intent intent = new Intent(getActivity(), UploadInfoActivity.class);
				intent.putExtra("OrderOperate", orderOperate);
				// Example: tapping the first order gives position 1, which reads index 0 of
				// daiJieDanList.
				intent.putExtra("OrderInfo", daiJieDanList.get(position - 1));
				startActivity(intent);
			}
		});
		lv_tigui.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrderInfoDetailsActivity.class);
				intent.putExtra("OrderInfo", daiJieDanList.get(position - 1));
				startActivity(intent);
				return true;
			}
		});
		onRefresh();
		return view;
	}

	@Override
	public void onRefresh() {
		if (preseter != null) {
			// ddzt selects the order status on the server; the user id comes from the logged-in
			// user held by MyApplication.
			preseter.getDataFromService(ddzt, MyApplication.getInstance().getME().getUserid());
		}
	}

	@Override
	public void onLoadMore() {
		// Load more repeats the full fetch, because loadingData replaces the whole list instead of
		// appending.
		onRefresh();
	}

	@Override
	public void loadingData(List<DaiJieDanEntity> data) {
		// A null result empties the list instead of keeping stale rows.
		daiJieDanList.clear();
		if (data != null) {
			daiJieDanList.addAll(data);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		// Both list states are reset after every request, whichever gesture started it.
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
