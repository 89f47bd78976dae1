/*
 * Shows the logged-in user's ReceivedEntity records in a pull-to-refresh XListView, using a
 * ReceivedPresenter that reports back through this fragment. onCreateView wires the list and
 * adapter over receivedList and sends the first request. Refresh and load-more repeat that
 * request, and the presenter answers through loadingData, showProgress and dissmissProgress.
 */
package com.landelio.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.adapter.MyMoneyAdapter;
import com.landelio.car.entity.IReceiveView;
import com.landelio.car.entity.MoneyDetailsEntity;
import com.landelio.car.entity.ReceivedEntity;
import com.landelio.car.presenter.ReceivedPresenter;
import com.landelio.car.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ReceivedFragment extends BaseFragment implements XListView.IXListViewListener, IReceiveView
{
	private View view ;
	private MyMoneyAdapter adapter = null;
	private XListView ll_myReceived;
	/**
	 * The adapter is built on this list, and loadingData clears and refills it in place before
	 * notifying the adapter.
	 */
	private List<ReceivedEntity> receivedList = new ArrayList<ReceivedEntity>();
	private ReceivedPresenter preseter = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.received, null);
		preseter = new ReceivedPresenter(getActivity(), this);
		adapter = new MyMoneyAdapter(getActivity(), receivedList);
		ll_myReceived = (XListView) view.findViewById(R.id.ls_myreceived);
		ll_myReceived.setPullRefreshEnable(true);
		ll_myReceived.setPullLoadEnable(true);
		ll_myReceived.setXListViewListener(this);
		ll_myReceived.setAdapter(adapter);
		if (preseter != null) {
			// The first load starts as soon as the view exists, with the user's id and a null
			// second argument.
			preseter.getCastFromService(MyApplication.getInstance().getME().getUserid() , null);
		}
		return view;
	}
	
	@Override
	public void onRefresh() 
	{
		if (preseter != null) 
		{
			preseter.getCastFromService(MyApplication.getInstance().getME().getUserid() ,null);
		}
	}
	@Override
	public void onLoadMore() 
	{
		if (preseter != null) 
		{
			// This is the same call as in onRefresh, so load-more fetches the whole set again
			// rather than a next page.
			preseter.getCastFromService(MyApplication.getInstance().getME().getUserid() ,null);
		}
	}

	@Override
	public void loadingData(List<ReceivedEntity> data)
	{
		receivedList.clear();
		// A null response still leaves the list cleared, so no stale rows stay visible.
		if(data!=null)
		{
			receivedList.addAll(data);
		}
        adapter.notifyDataSetChanged();
	}

	@Override
	public void loadingResult(boolean result) {
		
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		dismissProgressDialog();
		// Both list indicators are stopped whatever started the request, because all triggers
		// share one call.
		ll_myReceived.stopRefresh();
		ll_myReceived.stopLoadMore();
	}

	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}

	@Override
	public void loadingMoneyDetailsData(List<MoneyDetailsEntity> list) {
		
	}

}
