/*
 * Sends the device's coordinates and queries an order's status on the server over xUtils HTTP,
 * reporting progress, toasts and outcomes to an ILoginView. Each public method checks connectivity
 * first and only toasts when offline. Otherwise it shows progress, builds a POST with the
 * "app-requested-with" header and the current tokenId, and handles the reply asynchronously in a
 * RequestCallBack that always dismisses progress first. A body that is exactly "120" hands off to
 * LogOutPresenter.LogOut(), a longer body is parsed as JSON, and a body of two characters or fewer
 * is ignored.
 */
package com.landelio.car.presenter;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landelio.car.constant.ConstantHelper;
import com.landelio.car.MyApplication;
import com.landelio.car.entity.ILoginView;
import com.landelio.car.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationPresenter {

    private Context context;
    private ILoginView mView;
    /**
     * All requests go through the HttpUtils returned by MyApplication.getHttpUtilsInstance(),
     * fetched once when the presenter is built.
     */
    private HttpUtils http = MyApplication.getHttpUtilsInstance();

    public LocationPresenter(Context context, ILoginView mView) {
        this.context = context;
        this.mView = mView;
    }


    /**
     * Posts a location without a type. The request and reply handling match the four-argument
     * overload except that no "type" field is sent. Arguments come latitude first, then longitude.
     */
    public void commitLocation(String lat, String lont, String userid) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            // The token is read from MyApplication's current user at call time, not when the
            // presenter is constructed.
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            // Longitude is sent as point_x and latitude as point_y, the reverse of the argument
            // order. For a call commitLocation("31.2", "121.4", id), the server receives
            // point_x=121.4 and point_y=31.2.
            params.addBodyParameter("point_x", lont);                // 经度
            params.addBodyParameter("point_y", lat);                 // 纬度
            params.addBodyParameter("userid", userid);

            Log.e("commitLocation", lont + "     " + lat);
            String url = ConstantHelper.IP + "/cusm/order!orderPoint.do";
            //  设置缓存过期的时间(毫秒)
            http.configCurrentHttpCacheExpiry(7000);
            // The 7000 ms cache expiry set just before is applied to the same http object that
            // sends the request.
            http.send(HttpRequest.HttpMethod.POST,
                      url,
                      params,
                      new RequestCallBack<String>() {
                          @Override
                          public void onFailure(HttpException e, String s) {
                              Log.e("获取列表接口异常:", s);
                              mView.dissmissProgress();
                              mView.showToast("访问失败");

                          }

                          @Override
                          public void onSuccess(ResponseInfo<String> responseInfo) {
                              System.out.println(responseInfo.result);
                              Log.e("commitLocation:", responseInfo.result);
                              mView.dissmissProgress();
                              // Only a body equal to "120" exactly starts LogOutPresenter.LogOut()
                              // with this presenter's context. In that case the view gets no
                              // loadingResult at all.
                              if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                                  LogOutPresenter p = new LogOutPresenter(
                                      context);
                                  p.LogOut();
                              } else if (responseInfo.result != null && responseInfo.result.length() > 2) {
                                  // Reached only for non-null bodies longer than two characters.
                                  // An empty body or "{}" (length 2) gets no loadingResult and no
                                  // toast, only the dismissed progress.
                                  Log.i("onSuccess", responseInfo.result);
                                  try {
                                      JSONObject jsonObject = new JSONObject(responseInfo.result);
                                      // getBoolean throws JSONException when "success" is missing
                                      // or cannot be read as a boolean. That exception is only
                                      // printed, so the view then receives no result.
                                      boolean success = jsonObject.getBoolean("success");
                                      // The server flag is passed straight through:
                                      // {"success":true} gives loadingResult(true) and
                                      // {"success":false} gives loadingResult(false).
                                      if (success) {
                                          mView.loadingResult(true);
                                      } else {
                                          mView.loadingResult(false);
                                      }
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }

                              }
                          }
                      });
        } else {
            // Offline, only this toast appears. Progress was never started, so there is nothing to
            // dismiss.
            mView.showToast("没有网络");
        }
    }

    /**
     * Same request as the three-argument overload plus a "type" body field carrying the caller's
     * value. The reply handling is identical, including the "120" logout and the two-character
     * minimum.
     */
    public void commitLocation(String lat, String lont, String userid, String type) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("point_x", lont);                // 经度
            params.addBodyParameter("point_y", lat);                 // 纬度
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("type", type);

            Log.e("commitLocation", lont + "     " + lat);
            String url = ConstantHelper.IP + "/cusm/order!orderPoint.do";
            //  设置缓存过期的时间(毫秒)
            http.configCurrentHttpCacheExpiry(7000);
            http.send(HttpRequest.HttpMethod.POST,
                      url,
                      params,
                      new RequestCallBack<String>() {
                          @Override
                          public void onFailure(HttpException e, String s) {
                              Log.e("获取列表接口异常:", s);
                              mView.dissmissProgress();
                              mView.showToast("访问失败");

                          }

                          @Override
                          public void onSuccess(ResponseInfo<String> responseInfo) {
                              System.out.println(responseInfo.result);
                              Log.e("commitLocation:", responseInfo.result);
                              mView.dissmissProgress();
                              // As in the three-argument overload, a body of exactly "120" logs
                              // out instead of reporting a result.
                              if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                                  LogOutPresenter p = new LogOutPresenter(
                                      context);
                                  p.LogOut();
                              } else if (responseInfo.result != null && responseInfo.result.length() > 2) {
                                  // Bodies of two characters or fewer skip this branch and leave
                                  // the view without a loadingResult.
                                  Log.i("onSuccess", responseInfo.result);
                                  try {
                                      JSONObject jsonObject = new JSONObject(responseInfo.result);
                                      boolean success = jsonObject.getBoolean("success");
                                      if (success) {
                                          mView.loadingResult(true);
                                      } else {
                                          mView.loadingResult(false);
                                      }
                                  } catch (JSONException e) {
                                      e.printStackTrace();
                                  }

                              }
                          }
                      });
        } else {
            // No request is made and no progress is shown when offline.
            mView.showToast("没有网络");
        }
    }


    /**
     * Asks the server about order ddid and reports through toasts only, never loadingResult. The
     * reply's "msg" field decides the text: the literal string "true" produces message followed by
     * "已经被接", and any other msg is toasted as sent. message is final because the anonymous
     * callback reads it.
     */
    public void getOrderStatus(String ddid, final String message) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("ddid", ddid);
            Log.i("getOrderStatus:", "ddid:" + ddid);
            // Unlike commitLocation, no cache expiry is set before this request. Every callback
            // path still dismisses the progress shown here.
            mView.showProgress();
            String url = ConstantHelper.IP + "/cusm/order!queryOrderStatus.do";
            http.send(HttpRequest.HttpMethod.POST,
                      url,
                      params,
                      new RequestCallBack<String>() {
                          @Override
                          public void onFailure(HttpException e, String s) {
                              Log.e("获取接口异常:", s);
                              mView.dissmissProgress();
                              mView.showToast("访问失败");
                          }

                          @Override
                          public void onSuccess(ResponseInfo<String> responseInfo) {
                              mView.dissmissProgress();
                              // A body of exactly "120" triggers logout here as well, before any
                              // JSON parsing is attempted.
                              if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                                  LogOutPresenter p = new LogOutPresenter(
                                      context);
                                  p.LogOut();
                              } else if (responseInfo.result != null && responseInfo.result.length() > 2) {
                                  Log.i("onSuccess", responseInfo.result);
                                  try {
                                      JSONObject jsonObject = new JSONObject(responseInfo.result);
                                      String msg = jsonObject.getString("msg");
                                      // For example, {"msg":"true"} with message "A123" toasts
                                      // "A123已经被接", while {"msg":"closed"} toasts "closed". A
                                      // missing "msg" key throws JSONException, which is only
                                      // printed.
                                      if ("true".equals(msg)) {
                                          mView.showToast(message + "已经被接");

                                      } else {
                                          mView.showToast(msg);

                                      }
                                  } catch (JSONException e) {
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
