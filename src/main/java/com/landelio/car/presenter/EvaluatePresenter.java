/*
 * Loads evaluation data for an order or a user from the server and submits a new evaluation,
 * reporting every outcome to the IEvaluateView given to the constructor. Each public method first
 * checks connectivity, then posts form fields with the app marker and the current user's token as
 * headers through the HttpUtils instance, and handles the reply asynchronously in a
 * RequestCallBack. Each reply is handled in the same order: dismiss progress, log out if the body
 * is exactly "120", treat bodies of two characters or fewer as empty, and otherwise parse the JSON
 * and hand the result to the view.
 */
package com.landelio.car.presenter;

import android.content.Context;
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
import com.landelio.car.entity.EvaluateEntity;
import com.landelio.car.entity.EvaluateItemEntity;
import com.landelio.car.entity.IEvaluateView;
import com.landelio.car.utils.NetWorkUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluatePresenter {

	private IEvaluateView mView;
	private Context context;
	private HttpUtils http  = MyApplication.getHttpUtilsInstance();
	
	
	public EvaluatePresenter(Context context, IEvaluateView mView) {
		this.context = context;
		this.mView = mView;
	}

	
	/**
	 * 获取订单评价信息（含货主与司机的评价标签）
	 */
	public void getJudgeCustInfo(String orderid,String userid) {
		// Without a network the request is never sent and only a toast is shown; no progress
		// indicator is started, so none needs dismissing.
		if (NetWorkUtil.isAvailableNetWork(context)) {
			mView.showProgress();
			RequestParams params = new RequestParams();
			params.addHeader("app-requested-with", "isApp");
			// getME() must already hold a logged-in user here, and its token is sent as a header
			// rather than in the body.
			params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
			params.addBodyParameter("orderid", orderid);//订单编号
			params.addBodyParameter("userid", userid);
			String url = ConstantHelper.IP + "/cusm/judge!getJudgeCustInfo.do";
			// Sets the cache expiry on the HttpUtils instance to 7 * 1000 = 7000 ms before
			// sending.
			http.configCurrentHttpCacheExpiry(7 * 1000);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String message) {
					Log.e("获取列表接口异常:",message);
					// Progress is dismissed on both the failure and success paths, so the
					// indicator started above does not stay up.
					mView.dissmissProgress();
					mView.showToast("访问失败");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.i("<<<<<请求成功！！！！>>>>>", responseInfo.result);
					mView.dissmissProgress();
					// 返回120时退出登录
					if (responseInfo.result != null&&"120".equals(responseInfo.result)) {
							 // An exact body of "120" ends the session through LogOutPresenter and
							 // skips all parsing.
							 LogOutPresenter p = new LogOutPresenter(context);
							 p.LogOut();
							 return;
					}
					// Bodies of two characters or fewer count as no data; for example "[]" has
					// length 2 and leads to the toast below.
					if (responseInfo.result != null&&responseInfo.result.length()>2) {
						try {
							EvaluateEntity evaluateEntity = new EvaluateEntity();
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// getString throws JSONException when a key is absent, so every listed
							// key must be present or no entity reaches the view.
							String username = jsonObject.getString("username");
							String ordercount = jsonObject.getString("ordercount");
							String companyname = jsonObject.getString("companyname");
							String comaddress = jsonObject.getString("comaddress");
							String userid = jsonObject.getString("userid");
							String tel = jsonObject.getString("tel");								
							String score = jsonObject.getString("score");	
							
							// tags is itself an object holding two arrays, judgeCust and
							// judgeDriver; each is read as a string and parsed by fastjson into an
							// EvaluateItemEntity list.
							String res = jsonObject.getString("tags");
								JSONObject jo = new JSONObject(res);
							String custom = jo.getString("judgeCust");
							String driver = jo.getString("judgeDriver");
							
							List<EvaluateItemEntity> list_cust = JSON.parseArray(custom, EvaluateItemEntity.class);
							List<EvaluateItemEntity> list_driver = JSON.parseArray(driver, EvaluateItemEntity.class);
							evaluateEntity.setUsername(username);
							evaluateEntity.setOrdercount(ordercount);
							evaluateEntity.setCompanyname(companyname);
							evaluateEntity.setComaddress(comaddress);
							evaluateEntity.setUserid(userid);
							evaluateEntity.setTel(tel);
							evaluateEntity.setScore(score);
							evaluateEntity.setList_cust(list_cust);
							evaluateEntity.setList_driver(list_driver);
							mView.loadingDataResult(evaluateEntity);
						} catch (JSONException e) {
							// An org.json parse failure is only printed; progress is already
							// dismissed and the view gets no data or message.
							e.printStackTrace();
						}
					} else {
						mView.showToast("没有更多数据");
					}
				}
			});
		} else {
			mView.showToast("没有网络");
		}
	}
	/**
	 * 获取评价信息（评价标签为单一列表）
	 */
	public void getCustInfoToJudge(String userid) {
		if (NetWorkUtil.isAvailableNetWork(context)) {
			mView.showProgress();
			RequestParams params = new RequestParams();
			params.addHeader("app-requested-with", "isApp");
			params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
			params.addBodyParameter("userid", userid);
			Log.i("getCustInfoToJudge", "  userid:" + userid);
			// Same request and reply flow as getJudgeCustInfo, but keyed by user only, with no
			// order id.
			String url = ConstantHelper.IP + "/cusm/judge!getCustInfoToJudge.do";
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
					Log.i("<<<<<请求成功！！！！>>>>>", responseInfo.result);
					mView.dissmissProgress();
					// 返回120时退出登录
					if ((responseInfo.result != null)&&("120".equals(responseInfo.result))) {
							 LogOutPresenter p = new LogOutPresenter(context);
							 p.LogOut();
							 return;
					}
					if (responseInfo.result != null&&responseInfo.result.length()>2) {
						try {
							EvaluateEntity evaluateEntity = new EvaluateEntity();
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String username = jsonObject.getString("username");
							String ordercount = jsonObject.getString("ordercount");
							String companyname = jsonObject.getString("companyname");
							String comaddress = jsonObject.getString("comaddress");
							String userid = jsonObject.getString("userid");
							String tel = jsonObject.getString("tel");								
							String score = jsonObject.getString("score");
							String res = jsonObject.getString("tags");
							// Here tags is a single array rather than an object, so it is parsed
							// directly.
							List<EvaluateItemEntity> list = JSON.parseArray(res, EvaluateItemEntity.class);
							evaluateEntity.setUsername(username);
							evaluateEntity.setOrdercount(ordercount);
							evaluateEntity.setCompanyname(companyname);
							evaluateEntity.setComaddress(comaddress);
							evaluateEntity.setUserid(userid);
							evaluateEntity.setTel(tel);
							evaluateEntity.setScore(score);
							// The single list goes into list_driver and list_cust is left unset,
							// so a view showing this response must read list_driver.
							evaluateEntity.setList_driver(list);
							mView.loadingDataResult(evaluateEntity);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						mView.showToast("没有更多数据");
					}
				}
			});
		} else {
			mView.showToast("没有网络");
		}
	}
	
	/**
	 * 提交评价
	 */
	public void saveJudge(String userid,String orderid,
			String score,String content,String contentids) {
		if (NetWorkUtil.isAvailableNetWork(context)) {
			RequestParams params = new RequestParams();
			params.addHeader("app-requested-with", "isApp");
			params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
			params.addBodyParameter("userid", userid);
			params.addBodyParameter("orderid", orderid); //订单编号
			params.addBodyParameter("score", score);
			params.addBodyParameter("content", content);
			params.addBodyParameter("contentids", contentids);
			Log.i("saveudge", "  userid:" + userid +" orderid:" +orderid + "  score:" + score+"  content:"+
			content+"  contentids:" + contentids);
			String url = ConstantHelper.IP + "/cusm/judge!saveJudge.do";
			// Progress is shown only after the parameters are built and logged, and this call sets
			// no cache expiry.
			mView.showProgress();
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				public void onFailure(HttpException exception, String message) {
					 Log.e("获取接口异常:",message);
					 mView.dissmissProgress();
					 mView.showToast("获取失败");
				}
				public void onSuccess(ResponseInfo<String> responseInfo) {
					 mView.dissmissProgress();
					 Log.i("获取成功",responseInfo.result);
					 // 返回120时退出登录
					 if (responseInfo.result != null&&"120".equals(responseInfo.result)) {
							LogOutPresenter p = new LogOutPresenter(context);
							p.LogOut();
							return;
					 }
			         if (responseInfo != null && responseInfo.result != null && responseInfo.result.length()>2) {
							try {
								JSONObject jsonobject = new JSONObject(responseInfo.result);	
								// The server's msg is toasted whatever success says; a missing msg
								// or success key falls into the broad catch below and nothing more
								// happens.
								String msg = jsonobject.getString("msg");
								mView.showToast(msg);
								boolean b = jsonobject.getBoolean("success");			
								// loadingResult is called only on success; a false result leaves
								// the view with just the message.
								if(b)  mView.loadingResult(b);												
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else{
							// A short or empty body here is reported as a failure, not as empty
							// data.
							mView.showToast("获取失败");
						}				
				}
			});
		} else {
			mView.showToast("没有网络");
		}
	}
}
