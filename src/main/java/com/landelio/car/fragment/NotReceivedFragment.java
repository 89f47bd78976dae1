/*
 * Lists the current user's uncollected cost records in a pull-to-refresh list. ReceivedPresenter
 * is asked for getNotCastFromService(userid, null) on create, on refresh and on load-more. Results
 * arrive through loadingData, which replaces receivedList wholesale before notifying
 * MyNotMoneyAdapter. Of the IReceiveView callbacks, loadingResult and loadingMoneyDetailsData are
 * left empty here.
 */
package com.landelio.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.adapter.MyNotMoneyAdapter;
import com.landelio.car.entity.IReceiveView;
import com.landelio.car.entity.MoneyDetailsEntity;
import com.landelio.car.entity.ReceivedEntity;
import com.landelio.car.presenter.ReceivedPresenter;
import com.landelio.car.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未领取
 */
public class NotReceivedFragment extends BaseFragment implements
		XListView.IXListViewListener, IReceiveView {

	private XListView ll_myReceived;
	private View view;
	private MyNotMoneyAdapter adapter = null;
	private List<ReceivedEntity> receivedList = new ArrayList<ReceivedEntity>();
	private ReceivedPresenter preseter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root's layout parameters from the XML
		// are not applied.
		view = inflater.inflate(R.layout.received, null);
		preseter = new ReceivedPresenter(getActivity(), this);
		adapter = new MyNotMoneyAdapter(getActivity(), receivedList);
		// This fragment looks up its list view with findViewById instead of xUtils injection.
		ll_myReceived = (XListView) view.findViewById(R.id.ls_myreceived);
		ll_myReceived.setPullRefreshEnable(true);
		ll_myReceived.setPullLoadEnable(true);
		ll_myReceived.setXListViewListener(this);
		ll_myReceived.setAdapter(adapter);
		if (preseter != null) {
			/** 获取未领取数据列表 */
			preseter.getNotCastFromService(MyApplication.getInstance().getME()
					.getUserid(), null);
		}
		return view;
	}

	@Override
	public void onRefresh() {
		if (preseter != null) {
			/** 获取未领取数据列表 */
			preseter.getNotCastFromService(MyApplication.getInstance().getME()
					.getUserid(), null);
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more repeats the same full request, so the list is reloaded rather than extended.
		if (preseter != null) {
			/** 获取未领取数据列表 */
			preseter.getNotCastFromService(MyApplication.getInstance().getME()
					.getUserid(), null);
		}

	}

	@Override
	public void loadingResult(boolean isSuccess) {

	}

	@Override
	public void loadingMoneyDetailsData(List<MoneyDetailsEntity> list) {

	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		dismissProgressDialog();
		ll_myReceived.stopRefresh();
		ll_myReceived.stopLoadMore();
	}

	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}

	@Override
	public void loadingData(List<ReceivedEntity> data) {
		// The list is cleared before the null check, so a null result leaves it empty rather than
		// keeping old records.
		receivedList.clear();
		if (data != null) {
			receivedList.addAll(data);
		}
		adapter.notifyDataSetChanged();
	}
}
