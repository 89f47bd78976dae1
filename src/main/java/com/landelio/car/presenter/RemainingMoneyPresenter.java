/*
 * Reads a driver's remaining balance and submits withdrawal requests, reporting to a
 * RemainingMoneyView. Both methods check connectivity, show progress and POST with the app and
 * tokenId headers through MyApplication's HttpUtils. Each callback dismisses progress before
 * branching, and a "120" body triggers LogOutPresenter. Otherwise the balance query answers with
 * loadingData, passing null on network failure, empty body or parse error. The withdrawal reports
 * a boolean through loadingResult, in the failure case only after a dialog.
 */
package com.landelio.car.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landelio.car.constant.ConstantHelper;
import com.landelio.car.MyApplication;
import com.landelio.car.entity.RemainingEntity;
import com.landelio.car.entity.RemainingMoneyView;
import com.landelio.car.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RemainingMoneyPresenter {
    private Context context;
    private HttpUtils http;
    private RemainingMoneyView mView;

    public RemainingMoneyPresenter(Context context, RemainingMoneyView mView) {
        this.http = MyApplication.getHttpUtilsInstance();
        this.context = context;
        this.mView = mView;
    }

    /**
     * Posts jdrid to the balance query and turns the body into a RemainingEntity with
     * JsonParser.RemainingPraser.
     */
    public void getRemainingFromService(String jdrid, String ddid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
        } else {
            this.mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("jdrid", jdrid);
            this.http.configCurrentHttpCacheExpiry(7000);
            String url = ConstantHelper.IP + "/cusm/cost!queryBalance.do";
            this.http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问接口超时");
                    // Network failure also calls loadingData(null), so every completed request
                    // except a logout gives the view a data callback it can use to reset its
                    // balance display.
                    mView.loadingData(null);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("UploadInfoActivity.Tag", "getCastFromService 获取成功");
                    mView.dissmissProgress();
                    if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                        new LogOutPresenter(context).LogOut();
                    } else if (responseInfo.result == null || responseInfo.result.length() <= 2) {
                        // A body of two characters or fewer counts as no balance and yields null.
                        mView.loadingData(null);
                    } else {
                        Log.i("onSuccess", responseInfo.result);
                        try {
                            RemainingEntity en = JsonParser.RemainingPraser(context, responseInfo.result);
                            mView.loadingData(en);
                        } catch (Exception e) {
                            // Parse errors also fall back to loadingData(null), so the view still
                            // gets a callback.
                            e.printStackTrace();
                            mView.loadingData(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Submits a withdrawal of drawmoney for driverid; both values are sent exactly as passed in.
     */
    public void CommitMoney(String drawmoney, String driverid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
        } else {
            this.mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("driverid", driverid);
            params.addBodyParameter("drawmoney", drawmoney);
            // Uses a 12000 ms cache expiry, longer than the 7000 ms set by the balance query.
            this.http.configCurrentHttpCacheExpiry(12000);
            String url = ConstantHelper.IP + "/cusm/cost!saveDriverDrawMoney.do";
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
                    if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                        new LogOutPresenter(context).LogOut();
                    } else if (responseInfo.result == null || responseInfo.result.length() <= 2) {
                        // An empty or near-empty body is reported as a failed withdrawal
                        // immediately, without a dialog.
                        mView.loadingResult(false);
                    } else {
                        Log.i("onSuccess", responseInfo.result);
                        try {
                            JSONObject jsonobject = new JSONObject(responseInfo.result);
                            int code = jsonobject.getInt("code");
                            // Only code 1 counts as success; any other code shows the server's msg
                            // in a dialog.
                            if (code == 1) {
                                mView.loadingResult(true);
                            } else {
                                // The dialog is built on the presenter's context, so that context
                                // must be able to host a window, such as an Activity.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(jsonobject.getString("msg")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Failure reaches the view only when the user taps the
                                        // confirm button, not when the dialog appears.
                                        mView.loadingResult(false);
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
