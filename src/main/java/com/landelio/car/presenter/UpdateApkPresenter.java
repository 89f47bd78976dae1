/*
 * Asks the server for app update details and passes the result to an ILoginView. The constructor
 * takes the HttpUtils from MyApplication, the context and the view. updateApk then posts type=1
 * with the session token. When the reply's msg is the string true, it fills a VersionEntity from
 * the JSON and passes it to loadingUpdateResult; for any other msg it passes null.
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
import com.landelio.car.entity.VersionEntity;
import com.landelio.car.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApkPresenter {
    private HttpUtils http;
    private Context context;
    private ILoginView mView;

    public UpdateApkPresenter(Context context, ILoginView view) {
        http = MyApplication.getHttpUtilsInstance();
        this.context = context;
        this.mView = view;
    }

    /**
     * Without a network nothing happens at all, so the view gets no callback in that case.
     */
    public void updateApk() {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            // The token is read from the current user on each call, so getME() must already return
            // a logged-in user.
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());

            params.addBodyParameter("type", "1");

            String url = ConstantHelper.IP + "/download/download";
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                
                @Override
                public void onFailure(HttpException error, String msg) {
                    // A transport failure is only logged; the view is not told.
                    Log.e("获取接口异常:", msg);

                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("updateApk",responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String msg = jsonObject.getString("msg");
                        // Only the exact string true counts as an update; false or any other value
                        // gives loadingUpdateResult(null).
                        if ("true".equals(msg)) {

                            VersionEntity entity = new VersionEntity();
                            entity.setAppName(jsonObject.getString("AppName"));
                            entity.setApkName(jsonObject.getString("ApkName"));
                            entity.setVersionName(jsonObject.getString("versionName"));
                            entity.setVersionNo(jsonObject.getString("versionNo"));
                            entity.setDownloadUrl(jsonObject.getString("downloadUrl"));
                            mView.loadingUpdateResult(entity);
                        } else {
                            mView.loadingUpdateResult(null);
                        }
                    } catch (JSONException e1) {
                        // getString throws if msg or any of the five keys is missing, so such a
                        // reply ends here with no view callback.
                        e1.printStackTrace();
                    }
                }

            });
        }
    }

}
