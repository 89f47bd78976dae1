/*
 * Shows orders waiting to be accepted in a pull-to-refresh list, with destination and
 * container-type filters, and gates the order details screen on the driver's review status.
 * onCreateView binds daiJieDanList to the adapter and asks the presenter for data. The presenter
 * answers through the IDaiJieDanView callbacks: showProgress, dissmissProgress, showToast and
 * loadingData. The filter values live in static fields and feed searchOrder. Refresh and load-more
 * clear them and reload without filters. A tapped row opens OrderInfoDetailsActivity directly when
 * the cached sfsh is "1"; otherwise the status is first fetched from the server.
 */
package com.landelio.car.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.constant.ConstantHelper;
import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.activity.MainActivity;
import com.landelio.car.activity.OrderInfoDetailsActivity;
import com.landelio.car.activity.PersonalMainActivity;
import com.landelio.car.activity.RedBagActivity;
import com.landelio.car.adapter.DaiYunShuAdapter;
import com.landelio.car.constant.ManagerZdwz;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.presenter.DaiJieDanPresenter;
import com.landelio.car.presenter.LogOutPresenter;
import com.landelio.car.utils.StringUtils;
import com.landelio.car.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DaijiedanFragment extends BaseFragment implements IDaiJieDanView, XListView.IXListViewListener {

	@ViewInject(R.id.lv_daijiedan)
	private XListView lv_daijiedan;
	

	/**
	 * This field is static and is replaced on every onCreateView, so the static refresh() always
	 * reaches the presenter of the most recently created fragment.
	 */
	static DaiJieDanPresenter preseter;

	@ViewInject(R.id.iv_redbag)
	private ImageView iv_redbag;
	@ViewInject(R.id.tv_mdd)
	private TextView tv_mdd;
	@ViewInject(R.id.tv_gx)
	private TextView tv_gx;

	/**
	 * The application's shared HttpUtils is used here only for the driver status query in
	 * itemClick.
	 */
	HttpUtils http = MyApplication.getHttpUtilsInstance();
	/** 待接单数据源 */
	private List<DaiJieDanEntity> daiJieDanList = new ArrayList<DaiJieDanEntity>();
	/** 待接单等适配器 */
	private DaiYunShuAdapter adapter = null;

	/**
	 * zdwz and gxbh are static, so the filters outlive a recreated fragment. search always sends
	 * both, so changing one filter keeps the other.
	 */
	static String zdwz = null;
	static String gxbh = null;
	/**
	 * page is only ever set to 1 in this class, so every loadingData call replaces the list rather
	 * than appending to it.
	 */
	private static int page = 1;

	@Override
	public void onResume() {
		super.onResume();
		// The MainActivity flag is cleared before reloading, so later resumes do not fetch again
		// until something sets it back to true.
		if (MainActivity.DaijiedanIsRefring) {
			MainActivity.DaijiedanIsRefring = false;
			if (preseter == null) {
				preseter = new DaiJieDanPresenter(getActivity(), this);
			}
			/** 获取待接单数据列表 */
			preseter.getDjdDataService("1", "3", null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_daijiedan, container, false);
		ViewUtils.inject(this, view);
		preseter = new DaiJieDanPresenter(getActivity(), this);

		adapter = new DaiYunShuAdapter(getActivity(), daiJieDanList, false);
		lv_daijiedan.setPullRefreshEnable(true);
		lv_daijiedan.setPullLoadEnable(true);
		lv_daijiedan.setXListViewListener(this);
		lv_daijiedan.setAdapter(adapter);
		itemClick(lv_daijiedan);
		if (preseter != null) {
			/** 获取待接单数据列表 */
			preseter.getDjdDataService("1", "3", null);
		}
		return view;
	}

	@OnClick({ R.id.iv_redbag, R.id.tv_mdd, R.id.tv_gx })
	public void BtnClick(View v) {
		switch (v.getId()) {
		case R.id.iv_redbag:
			Intent intent = new Intent(getActivity(), RedBagActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_mdd:
			String[] mList = ManagerZdwz.getZdwzList().toArray(
					new String[ManagerZdwz.getZdwzList().size()]);
			
			showSinChosDia("目的地", mList, 1);
			break;
		case R.id.tv_gx:
			// The order matters: showSinChosDia maps index 1 to 5 onto the codes "1" to "5", and
			// index 0 means all types.
			String[] mList2 = { "全部", "X20", "X40", "TAKN柜", "40HC", "X45" };
			showSinChosDia("柜型", mList2, 2);
			break;
		}
	}

	/** 搜索 */
	private void search(String search, int type){
		// type 1 is destination and type 2 is container type. This method sets only the
		// destination label; the container label is set by the dialog's confirm handler.
		if (type == 1){
			zdwz = search;
			if (search != null){
				tv_mdd.setText("目的地("+search+")");
			}else {
				tv_mdd.setText("目的地");
			}
		}else if (type == 2){
			gxbh = search;
		}
		
		// Both stored filters go with every search, and null stands for a cleared filter. For
		// example, with destination "A" already set, picking X40 sends zdwz "A" and gxbh "2".
		preseter.searchOrder("1", "3", null, zdwz, gxbh);
	}
	
	/*** 默认选项 ***/
	int yourChose = -1;

	/*** 显示单选项对话框 ***/
	private void showSinChosDia(String title, final String[] mList, final int type) {
		// This is reset to 0 to match the default checked item, so pressing confirm without
		// tapping a row counts as index 0.
		yourChose = 0;
		AlertDialog.Builder sinChosDia = new AlertDialog.Builder(getActivity());
		sinChosDia.setTitle(title);
		sinChosDia.setSingleChoiceItems(mList, 0, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				yourChose = which;
			}
		});
		sinChosDia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 clears the filter in both dialogs. For destinations, this means that
				// picking whatever ManagerZdwz lists first sends null rather than that entry.
				if (yourChose != 0) {
					if (type == 2) {
						// Each code equals the index. For example, "40HC" at index 4 sends "4",
						// and the label becomes 柜型(40HC).
						if (yourChose == 1) {// X20
							// 搜索
							search("1", type);
						} else if (yourChose == 2) {// X40
							// 搜索
							search("2", type);
						} else if (yourChose == 3) {// TAKN柜
							// 搜索
							search("3", type);
						} else if (yourChose == 4) {// 40HC
							// 搜索
							search("4", type);
						} else if (yourChose == 5) {// X45
							// 搜索
							search("5", type);
						}
						tv_gx.setText("柜型("+mList[yourChose]+")");
					}else{
						// Destination filters send the displayed name itself, not a code.
						search(mList[yourChose], type);
					}
				}else {
					//搜索全部
					if (type == 2){
						tv_gx.setText("柜型");
					}
					search(null, type);
				}
			}
		});
		sinChosDia.create().show();
	}
	public void itemClick(ListView list) {
		AdapterView.OnItemClickListener content_item_listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A cached status of "1" skips the server round trip and opens the details at once
				// with identifyID 1.
				if (!StringUtils.isEmpty(MyApplication.getInstance().getSfsh()) && "1".equals(MyApplication.getInstance().getSfsh())) {
					Intent intent = new Intent(getActivity(), OrderInfoDetailsActivity.class);
					// Tap positions are offset by one from daiJieDanList indexes, here and in the
					// server callback.
					DaiJieDanEntity entity = daiJieDanList.get(position - 1);
					intent.putExtra("OrderInfo", entity);
					intent.putExtra("identifyID", 1);
					startActivity(intent);
				} else {
					// With no cached approval, the driver's status is requested by a POST that
					// carries the app header, the token and the user id.
					RequestParams params = new RequestParams();
					params.addHeader("app-requested-with", "isApp");
					params.addHeader("tokenId", MyApplication.getInstance()
							.getME().getTokenId());
					params.addBodyParameter("userid", MyApplication.getInstance()
							.getME().getUserid());
					String url = ConstantHelper.IP + "/base/driver!queryDriverStatusByID.do";
					http.send(HttpRequest.HttpMethod.POST, url, params,
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException exception,
										String message) {
									
									dissmissProgress();
									showShortToast("访问失败");
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> response) {
									dissmissProgress();
									
									// A body of exactly "120" logs the user out and ends handling
									// before any JSON parsing.
									if (response.result != null && "120".equals(response.result)) {
										LogOutPresenter p = new LogOutPresenter(getActivity());
										p.LogOut();
										return;
									}
									
									String jsonStr = response.result;
									Log.e("返回值", response.result);
									JSONObject jsonObject;
									try {
										jsonObject = new JSONObject(jsonStr);
										// getString throws when sfsh is absent or the body is not
										// JSON. The exception is caught below with no action, so
										// the tap then shows nothing.
										String sfsh = jsonObject
												.getString("sfsh");
										// Caching sfsh lets the next tap take the direct path once
										// the value is "1".
										MyApplication.getInstance().setSfsh(
												sfsh);
										// "1" opens the details, "0" shows the under-review notice
										// and "2" prompts for an upload. Any other value does
										// nothing.
										if ("1".equals(sfsh)) {
											Intent intent = new Intent(
													getActivity(),
													OrderInfoDetailsActivity.class);
											DaiJieDanEntity entity = daiJieDanList
													.get(position - 1);
											intent.putExtra("OrderInfo", entity);
											intent.putExtra("identifyID", 1);
											startActivity(intent);
										} else if ("0".equals(sfsh)) {
											showUnderReviewDialog();
										} else if ("2".equals(sfsh)) {
											showUploadInfoDialog();
										}
									} catch (JSONException e) {
									}

								}

							});
					Log.i("onItemClick", position + "");

				}

			}
		};
		
		// 设置子项点击事件监听器
		list.setOnItemClickListener(content_item_listener);
	}
	private void showUploadInfoDialog() {
		new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("您还没有上传资料,请先上传资料！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent_usermessage = new Intent(getActivity(), PersonalMainActivity.class);
						startActivity(intent_usermessage);
					}
				}).setNegativeButton("取消", null).show();
	}
	private void showUnderReviewDialog() {
		new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("你的资料还在审核当中，请耐心等待！如有疑问，请联系客服:4000000000")
				.setNegativeButton("确定", null).show();
	}

	/**
	 * This static entry point reloads without needing an instance. It resets page but leaves zdwz,
	 * gxbh and their labels untouched, and calls the unfiltered getDjdDataService.
	 */
	public static void refresh() {
		page = 1;
		if (preseter != null) {
			preseter.getDjdDataService("1", "3", null);
		}
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		// This also ends the XListView's refresh and load-more animations, so either gesture's
		// spinner stops when a request finishes.
		dismissProgressDialog();
		lv_daijiedan.stopRefresh();
		lv_daijiedan.stopLoadMore();
	}

	@Override
	public void showToast(String tips) {
		// A null message is dropped instead of being passed to showShortToast.
		if (tips != null){
			showShortToast(tips);
		}
	}

	@Override
	public void loadingData(List<DaiJieDanEntity> data) {
		// Null data on page 1 still empties the list, so a failed or empty fetch shows no stale
		// orders.
		if (data != null) {
			if (page == 1) {
				daiJieDanList.clear();
			}
			daiJieDanList.addAll(data);
			
			adapter.notifyDataSetChanged();
		} else {
			if (page == 1) {
				daiJieDanList.clear();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh clears both filters and their labels before loading the unfiltered list.
		tv_mdd.setText("目的地");
		tv_gx.setText("柜型");
		zdwz = gxbh = null;
		page = 1;
		if (preseter != null) {
			/** 获取待接单数据列表 */
			preseter.getDjdDataService("1", "3", null);
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more behaves like refresh: it resets to the first page, clears the filters and
		// fetches the same unfiltered list.
		page = 1;
		tv_mdd.setText("目的地");
		tv_gx.setText("柜型");
		zdwz = gxbh = null;
		if (preseter != null) {
			/** 获取待接单数据列表 */
			preseter.getDjdDataService("1", "3", null);
		}

	}

	@Override
	public void loadingResult(boolean isSuccess) {

	}
}
