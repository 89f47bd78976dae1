/*
 * Loads the user's red-bag amount and a second amt balance from another endpoint, and reports both
 * through IRedBagView.loadingResult. Both methods check connectivity and POST userid with the app
 * and tokenId headers. Their callbacks dismiss progress, send a "120" body to LogOutPresenter,
 * treat null or very short bodies as failure toasts, and otherwise read fields from a JSON object.
 * Unlike the other presenters here, neither method sets a cache expiry before sending.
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
import com.landelio.car.entity.IRedBagView;
import com.landelio.car.utils.NetWorkUtil;

import org.json.JSONObject;

public class RedBagPresenter {
    private Context context;
    private HttpUtils http;
    private IRedBagView mView;

    public RedBagPresenter(Context context, IRedBagView mView) {
        this.http = MyApplication.getHttpUtilsInstance();
        this.context = context;
        this.mView = mView;
    }

    /**
     * Reports success with the server's amt text and msg when code is 1; otherwise it reports
     * failure with msg only.
     */
    public void getRedBag(String userid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
            return;
        }
        RequestParams params = new RequestParams();
        params.addHeader("app-requested-with", "isApp");
        params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
        params.addBodyParameter("userid", userid);
        String url = ConstantHelper.IP + "/bit/bit!getBit.do";
        // Progress is shown only after the network check and parameter setup, so the no-network
        // path never has to dismiss it.
        this.mView.showProgress();
        this.http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                Log.e("获取接口异常:", message);
                mView.dissmissProgress();
                mView.showToast("获取失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mView.dissmissProgress();
                Log.i("获取成功", responseInfo.result);
                // Every body except the exact string "120" goes into parsing; "120" falls to the
                // else branch and logs out.
                if (responseInfo.result == null || !"120".equals(responseInfo.result)) {
                    // Results of two characters or fewer, such as "{}", show a failure toast and
                    // return without calling loadingResult.
                    if (responseInfo == null || responseInfo.result == null || responseInfo.result.length() <= 2) {
                        mView.showToast("获取失败");
                        return;
                    }
                    try {
                        JSONObject jsonobject = new JSONObject(responseInfo.result);
                        // getInt and getString throw JSONException when code or msg is absent. The
                        // catch only prints it, so the view gets no loadingResult.
                        int code = jsonobject.getInt("code");
                        String msg = jsonobject.getString("msg");
                        if (code == 1) {
                            // getString returns the amount as text even when the server sends a
                            // number, so the view receives it without any formatting.
                            String Redbag = jsonobject.getString("amt");
                            mView.loadingResult(true, Redbag, msg);
                            return;
                        }
                        mView.loadingResult(false, null, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new LogOutPresenter(context).LogOut();
                }
            }
        });
    }

    /**
     * Fetches the amt balance from the queryAmt endpoint. No code or msg is read, so the msg
     * argument passed to the view is null on both branches.
     */
    public void getGuiBi(String userid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
            return;
        }
        RequestParams params = new RequestParams();
        params.addHeader("app-requested-with", "isApp");
        params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
        params.addBodyParameter("userid", userid);
        String url = ConstantHelper.IP + "/bit/bit!queryAmt.do";
        this.mView.showProgress();
        this.http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                Log.e("获取接口异常:", message);
                mView.dissmissProgress();
                mView.showToast("获取失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mView.dissmissProgress();
                Log.i("获取成功", responseInfo.result);
                if (responseInfo.result == null || !"120".equals(responseInfo.result)) {
                    if (responseInfo == null || responseInfo.result == null || responseInfo.result.length() <= 2) {
                        mView.showToast("获取失败");
                        return;
                    }
                    try {
                        JSONObject jsonobject = new JSONObject(responseInfo.result);
                        // amt is read as a double and turned back into text by concatenation: 12
                        // becomes "12.0" and 3.5 stays "3.5". Any negative value is reported as
                        // failure, and a missing amt throws and is only printed.
                        double duobanbi = jsonobject.getDouble("amt");
                        if (duobanbi >= 0) {
                            mView.loadingResult(true, "" + duobanbi, null);
                        } else {
                            mView.loadingResult(false, null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    new LogOutPresenter(context).LogOut();
                }
            }
        });
    }
}
