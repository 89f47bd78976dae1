/*
 * Fetches a driver's history orders and submits an evaluation of a waybill, handing results to an
 * IDaiJieDanView. Both methods check connectivity, show progress and post form fields with the app
 * marker and the current user's token as headers. Their asynchronous callbacks dismiss progress,
 * log out on an exact "120" body, and otherwise parse the reply. The order list is parsed by
 * fastjson into DaiJieDanEntity objects, while the evaluation reply is read with org.json for its
 * success flag and message.
 */
package com.landelio.car.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landelio.car.constant.ConstantHelper;
import com.landelio.car.MyApplication;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.utils.NetWorkUtil;

import java.util.List;

import org.json.JSONObject;

public class HistoryOrderPresenter {

	private IDaiJieDanView mView;
	private Context context;
	private HttpUtils http  = MyApplication.getHttpUtilsInstance();
	
	
	public HistoryOrderPresenter(Context context, IDaiJieDanView mView) {
		this.context = context;
		this.mView = mView;
	}

	
	/**
	 * 历史订单
	 */
	public void queryHistoryOrderForApp(String ddzt,String ddzt1,String userid) {
		// An empty or null userid is rejected before the network check, so no request or progress
		// indicator starts.
		if (TextUtils.isEmpty(userid)) {
			mView.showToast("params is empty!");
			return;
		}
		if (NetWorkUtil.isAvailableNetWork(context)) {
			mView.showProgress();
			RequestParams params = new RequestParams();
			params.addHeader("app-requested-with", "isApp");
			params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
			params.addBodyParameter("ddzt", ddzt);
			// ddzt1 is added as a query-string parameter, so it travels in the URL while ddzt and
			// jdrid go in the POST body.
			params.addQueryStringParameter("ddzt1", ddzt1);
			// The user id is sent under the name jdrid.
			params.addBodyParameter("jdrid", userid); 	
			String url = ConstantHelper.IP + "/cusm/order!queryOrderForApp.do";
			http.configCurrentHttpCacheExpiry(7 * 1000);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String message) {
					Log.e("获取列表接口异常:",message);
					mView.dissmissProgress();
					mView.showToast("访问失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("onSuccess", responseInfo.result);
					mView.dissmissProgress();
					// 返回120时退出登录
					if (responseInfo.result != null&&"120".equals(responseInfo.result)) {
							LogOutPresenter p = new LogOutPresenter(context);
							p.LogOut();
							return;
					}
					if (responseInfo.result != null&&responseInfo.result.length()>2) {
						try {
							// Any parse error, including a body that is not a JSON array, is
							// printed and the view receives nothing.
							List<DaiJieDanEntity> list = JSON.parseArray(responseInfo.result,DaiJieDanEntity.class);
							mView.loadingData(list);	
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// A body of two characters or fewer, such as "[]", yields
						// loadingData(null) rather than an empty list, so the view must handle
						// null.
						mView.loadingData(null);
					}
				}
			});
		} else {
			mView.showToast("没有网络");
		}
	}

	
	
	/**
	 * 提交运单评价
	 */
	public void myViewCommit(String desccontent,String plevel,String ddid){
		if (NetWorkUtil.isAvailableNetWork(context)) {
			// A null description is replaced by an empty string so the body parameter is always
			// present.
			if (desccontent == null) {
				desccontent = "";
			}
			mView.showProgress();
			RequestParams params = new RequestParams();
			params.addHeader("app-requested-with", "isApp");
			params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());			
			params.addBodyParameter("desccontent", desccontent); //评价内容
			params.addBodyParameter("plevel", plevel);
			// The evaluation type is fixed at "1" for every call.
			params.addBodyParameter("evaluationtype","1"); //评价类型
			params.addBodyParameter("ddid", ddid);
			
			Log.i("params", desccontent+"****"+plevel+"****"+ddid);
			
		String url = ConstantHelper.IP + "/base/evaluation!saveEvaluationInfo.do";
		http.configCurrentHttpCacheExpiry(7 * 1000);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				Log.e("获取列表接口异常:",message);
				mView.dissmissProgress();
				mView.showToast("访问失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("onSuccess", responseInfo.result);
				mView.dissmissProgress();
				// 返回120时退出登录
				if (responseInfo.result != null&&"120".equals(responseInfo.result)) {
						 LogOutPresenter p = new LogOutPresenter(context);
						 p.LogOut();
						 return;
				}
				// A body of two characters or fewer is ignored here: progress is dismissed but the
				// view gets no result or message.
				if (responseInfo.result != null&&responseInfo.result.length()>2) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						String msg = jsonObject.getString("msg");
						boolean b = jsonObject.getBoolean("success");
						// Both outcomes show the server message: on success the toast comes before
						// loadingResult(true), on failure after loadingResult(false).
						if(b){
							mView.showToast(msg);	
							mView.loadingResult(true);
						}else{
							mView.loadingResult(false);
							mView.showToast(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});	
	    } else {
		mView.showToast("没有网络");
	}
  }
	
}
