/*
 * Loads the file paths attached to a bill and confirms order state changes, reporting to an
 * ISignView. Both methods check connectivity, show progress, POST with the app and tokenId headers
 * through MyApplication's HttpUtils, and dismiss progress first in every callback. A "120" body
 * hands off to LogOutPresenter. Otherwise getTiGuiZhi turns a fileUrl array into path strings for
 * loadingTiguizhi, and updateState turns a success flag into toasts plus loadingResult.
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
import com.landelio.car.entity.ISignView;
import com.landelio.car.utils.NetWorkUtil;
import com.landelio.car.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SignPresenter {
    private Context context;
    private HttpUtils http;
    private ISignView mView;

    public SignPresenter(Context context, ISignView mView) {
        this.http = MyApplication.getHttpUtilsInstance();
        this.context = context;
        this.mView = mView;
    }

    /**
     * Requests the files for billid from the file-view endpoint, with a fixed filetype of 8.
     */
    public void getTiGuiZhi(String billid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
        } else {
            this.mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("billid", billid);
            params.addBodyParameter("filetype", "8");
            String url = ConstantHelper.IP + "/base/upLoad!viewFileById.do";
            this.http.configCurrentHttpCacheExpiry(7000);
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
                    } else if (responseInfo.result != null && responseInfo.result.length() > 2) {
                        Log.i("onSuccess", responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // fileUrl is first read as a string so that a plain false value can be
                            // detected. getString also accepts an array and returns its JSON text,
                            // so only the false case takes the failure toast.
                            String str = jsonObject.getString("fileUrl");
                            if (!"false".equals(str)) {
                                // Any other fileUrl is read as an array and only its first element
                                // is used. A non-array value throws JSONException, which is only
                                // printed.
                                String path_str = jsonObject.getJSONArray("fileUrl").getString(0);
                                if (!StringUtils.isEmpty(path_str)) {
                                    // The first element holds several paths joined by commas.
                                    // Backslashes become forward slashes before splitting, so
                                    // a\x.jpg,b\y.jpg gives the two paths a/x.jpg and b/y.jpg.
                                    String[] path_array = path_str.replaceAll("\\\\", "/").split(",");
                                    mView.loadingTiguizhi(path_array);
                                } else {
                                    mView.showToast("无提柜纸");
                                }
                            } else {
                                mView.showToast("提柜纸获取失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends orderOperate, the order id as ddid and the user id as jdrid, then reports the outcome
     * via a toast and loadingResult. No cache expiry is set for this request.
     */
    public void updateState(String orderOperate, String orderID, String userid) {
        if (!NetWorkUtil.isAvailableNetWork(this.context)) {
            this.mView.showToast("没有网络");
            return;
        }
        this.mView.showProgress();
        RequestParams params = new RequestParams();
        params.addHeader("app-requested-with", "isApp");
        params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
        params.addBodyParameter("orderOperate", orderOperate);
        params.addBodyParameter("ddid", orderID);
        params.addBodyParameter("jdrid", userid);
        String url = ConstantHelper.IP + "/cusm/order!updateOrderInfoBySJApp.do";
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
                    mView.showToast("确认失败");
                    mView.loadingResult(false);
                } else {
                    Log.i("onSuccess", responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // getBoolean throws JSONException when success is missing, and the catch
                        // below turns that into loadingResult(false).
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            mView.showToast("确认成功");
                            mView.loadingResult(true);
                        } else {
                            // On failure the server's msg is shown as the toast text; a missing
                            // msg throws and is also caught below.
                            String result_msg = jsonObject.getString("msg");
                            mView.showToast(result_msg);
                            mView.loadingResult(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reporting false here means every body other than "120" ends in a
                        // loadingResult call, which getTiGuiZhi does not guarantee.
                        mView.loadingResult(false);
                    }
                }
            }
        });
    }
}
