/*
 * Fetches a driver's fee lists and one order's cost breakdown from the backend, and pushes the
 * parsed results into an IReceiveView. Each public method follows the same path: check
 * connectivity, show progress, and POST form parameters with the app marker and tokenId headers
 * through the HttpUtils taken from MyApplication. The callback then dismisses progress and
 * branches on the body. A body of exactly "120" hands off to LogOutPresenter, a null or very short
 * body yields a null list, and anything else is parsed with fastjson into entity lists.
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
import com.landelio.car.entity.IReceiveView;
import com.landelio.car.entity.MoneyDetailsEntity;
import com.landelio.car.entity.ReceivedEntity;
import com.landelio.car.utils.NetWorkUtil;

import java.util.List;

import org.json.JSONArray;

public class ReceivedPresenter {
    private Context context;
    private HttpUtils http;
    /**
     * Held for the asynchronous callbacks, which reach it after the calling method has already
     * returned.
     */
    private IReceiveView mView;

    public ReceivedPresenter(Context context, IReceiveView mView) {
        this.http = MyApplication.getHttpUtilsInstance();
        this.context = context;
        this.mView = mView;
    }

    /**
     * Posts jdrid to the receivable query and delivers the parsed ReceivedEntity list through
     * loadingData. Without network only a toast is shown; no request is sent and no progress is
     * started.
     */
    public void getCastFromService(String jdrid, String ddid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
        } else {
            this.mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            // The tokenId header is read from the user object that MyApplication returns at call
            // time, so each request carries the token current when it was sent.
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("jdrid", jdrid);
            // Sets a 7000 ms cache expiry on the HttpUtils held in http before sending.
            this.http.configCurrentHttpCacheExpiry(7000);
            String url = ConstantHelper.IP + "/cusm/cost!queryReceivable.do";
            this.http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("UploadInfoActivity.Tag", "getCastFromService 获取成功");
                    mView.dissmissProgress();
                    // The exact body "120" is checked first, so it never reaches the JSON parser.
                    // It triggers LogOutPresenter and no data callback.
                    if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                        new LogOutPresenter(context).LogOut();
                    } else if (responseInfo.result == null || responseInfo.result.length() <= 2) {
                        mView.loadingData(null);
                    } else {
                        Log.i("onSuccess", responseInfo.result);
                        try {
                            // fastjson maps each array element onto ReceivedEntity. If the body is
                            // not a JSON array, the exception is only printed and loadingData is
                            // not called, leaving the view with progress dismissed but no data.
                            List<ReceivedEntity> list_all = JSON.parseArray(responseInfo.result, ReceivedEntity.class);
                            mView.loadingData(list_all);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as getCastFromService, but against the not-receivable query. The response handling
     * is identical and feeds the same loadingData callback, so the callback alone does not tell
     * the view which list arrived.
     */
    public void getNotCastFromService(String jdrid, String ddid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
        } else {
            this.mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("jdrid", jdrid);
            this.http.configCurrentHttpCacheExpiry(7000);
            String url = ConstantHelper.IP + "/cusm/cost!queryNotReceivable.do";
            this.http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("UploadInfoActivity.Tag", "getCastFromService 获取成功");
                    mView.dissmissProgress();
                    if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                        new LogOutPresenter(context).LogOut();
                    } else if (responseInfo.result == null || responseInfo.result.length() <= 2) {
                        mView.loadingData(null);
                    } else {
                        Log.i("onSuccess", responseInfo.result);
                        try {
                            List<ReceivedEntity> list_all = JSON.parseArray(responseInfo.result, ReceivedEntity.class);
                            mView.loadingData(list_all);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts ddid rather than jdrid to the per-order cost query, and reports through
     * loadingMoneyDetailsData instead of loadingData.
     */
    public void getOrderDetails(String ddid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
        } else {
            this.mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("ddid", ddid);
            this.http.configCurrentHttpCacheExpiry(7000);
            String url = ConstantHelper.IP + "/cusm/cost!queryCostByOrderIdForDriver.do";
            Log.i("payurl:", url);
            this.http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mView.dissmissProgress();
                    Log.i("payfor:", responseInfo.result);
                    if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                        new LogOutPresenter(context).LogOut();
                    } else if (responseInfo.result == null || responseInfo.result.length() <= 2) {
                        mView.loadingMoneyDetailsData(null);
                    } else {
                        try {
                            // org.json rejects any body that is not a JSON array, such as an
                            // object like {"code":0}, with a JSONException. The array is then
                            // re-serialized and mapped to MoneyDetailsEntity by fastjson. Either
                            // failure is only printed, with no view callback.
                            JSONArray arry = new JSONArray(responseInfo.result);
                            List<MoneyDetailsEntity> listdetails = JSON.parseArray(arry.toString(), MoneyDetailsEntity.class);
                            mView.loadingMoneyDetailsData(listdetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
