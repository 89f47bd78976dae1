/*
 * Presenter for the complaint screen that talks to the server at ConstantHelper.IP and reports
 * back only through IComplainView. Each public method first checks the network, then adds the app
 * marker and the current user's tokenId as headers, shows progress, and sends a POST. The callback
 * for that POST always dismisses progress first. A body of "120" is passed to LogOutPresenter,
 * bodies longer than two characters are parsed, and shorter ones produce a failure toast.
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
import com.landelio.car.entity.ComplainEntity;
import com.landelio.car.entity.IComplainView;
import com.landelio.car.utils.NetWorkUtil;

import java.util.List;

import org.json.JSONObject;

public class ComplainPresenter {

    /**
     * Receives every progress, toast and result call, including those made later from the network
     * callbacks.
     */
    private IComplainView mView;

    /**
     * Used for the network check and handed to LogOutPresenter when the server answers "120".
     */
    private Context context;
    /**
     * Taken from MyApplication when the presenter is built; both methods send through it.
     */
    private HttpUtils http = MyApplication.getHttpUtilsInstance();

    public ComplainPresenter(Context context, IComplainView mView) {
        this.context = context;
        this.mView = mView;
    }

    /**
     * 获取投诉列表
     */
    public void getComplainList() {

        // Offline, no request is made and no progress is shown; only the no-network toast appears.
        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            // getME() must return a user here, because getTokenId() is called on it before the
            // request is built.
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("custtype", "1");
            String url = ConstantHelper.IP + "/complain!queryComplainListForApp.do";

            mView.showProgress();
            // xUtils sends asynchronously, so this method returns at once and the view is updated
            // later from the callback.
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("获取失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    mView.dissmissProgress();
                    Log.i("获取成功", response.result);
                    // A bare "120" body is not treated as data: it triggers
                    // LogOutPresenter.LogOut() and nothing reaches the view.
                    if (response.result != null && "120".equals(response.result)) {
                        LogOutPresenter logOutPresenter = new LogOutPresenter(context);
                        logOutPresenter.LogOut();
                    } else {
                        // An empty JSON array "[]" has length 2, so an empty complaint list shows
                        // the failure toast rather than calling loadingListResult with no items.
                        if (response != null && response.result != null && response.result.length() > 2) {
                            try {
                                List<ComplainEntity> list = JSON.parseArray(response.result, ComplainEntity.class);
                                mView.loadingListResult(list);
                            } catch (Exception e) {
                                // If fastjson cannot map the body to ComplainEntity, the trace is
                                // only printed; progress is already gone and the view gets neither
                                // a result nor a toast.
                                e.printStackTrace();
                            }
                        } else {
                            mView.showToast("获取失败");
                        }
                    }
                }
            });
        } else {
            mView.showToast("没有网络");
        }
    }

    /**
     * 保存投诉
     */
    public void saveComplain(String orderid, String complainid, String content) {
        // Follows the same request and callback pattern as getComplainList, but the reply is a
        // status object instead of a list.
        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("custype", "1");
            params.addBodyParameter("complainid", complainid);
            params.addBodyParameter("orderid", orderid);
            params.addBodyParameter("content", content);

            String url = ConstantHelper.IP + "/complain!saveComplainUserInfo.do";

            mView.showProgress();
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("获取失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    mView.dissmissProgress();
                    Log.i("获取成功", response.result);
                    if (response.result != null && "120".equals(response.result)) {
                        LogOutPresenter logOutPresenter = new LogOutPresenter(context);
                        logOutPresenter.LogOut();
                    } else {
                        if (response != null && response.result != null && response.result.length() > 2) {
                            try {
                                // The reply is read as a JSON object with a boolean success and a
                                // string msg; the server's msg is shown in both outcomes and
                                // loadingResult tells the view which one happened.
                                JSONObject jsonObject = new JSONObject(response.result);
                                if (jsonObject.getBoolean("success")) {
                                    mView.showToast(jsonObject.getString("msg"));
                                    mView.loadingResult(true);
                                } else {
                                    mView.showToast(jsonObject.getString("msg"));
                                    mView.loadingResult(false);
                                }

                            } catch (Exception e) {
                                // A missing success or msg key, or malformed JSON, ends here
                                // without any toast or loadingResult call.
                                e.printStackTrace();
                            }
                        } else {
                            mView.showToast("获取失败");
                        }
                    }
                }
            });
        } else {
            mView.showToast("没有网络");
        }
    }
}
