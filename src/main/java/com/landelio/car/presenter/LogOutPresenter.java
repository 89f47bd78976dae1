/*
 * Ends the current session unless LoginActivity is already on top. It posts a logout request with
 * the current token and then, whether that request succeeds or fails, clears the stored user data
 * and opens LoginActivity. The context must be an Activity, because both callbacks cast it to
 * start the login screen.
 */
package com.landelio.car.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landelio.car.constant.ConstantHelper;
import com.landelio.car.MyApplication;
import com.landelio.car.activity.LoginActivity;
import com.landelio.car.utils.ActivityUtil;
import com.landelio.car.utils.NetWorkUtil;

public class LogOutPresenter {
    private Context            context;
    private HttpUtils          http = MyApplication.getHttpUtilsInstance();

    public LogOutPresenter(Context context) {
        this.context = context;
    }

    public void LogOut() {
        // Locking on the context serializes LogOut calls that share that context, but only while
        // the check runs and the request is set up. The callbacks run later, outside the lock.
        synchronized (context) {
            // Returns at once when LoginActivity is the top activity, so a logout triggered while
            // the login screen is showing sends no request.
            if (ActivityUtil.isTopActivy(context, "com.landelio.car.activity.LoginActivity")) {
                return;

            }
            // With no network nothing happens at all: no request, no clearing of local data, no
            // navigation.
            if (NetWorkUtil.isAvailableNetWork(context)) {

                RequestParams params = new RequestParams();
                params.addHeader("app-requested-with", "isApp");
                params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
                String url = ConstantHelper.IP + "/login!logout.do";
                http.send(HttpRequest.HttpMethod.POST,
                          url,
                          params,
                          new RequestCallBack<String>() {
                              @Override
                              public void onFailure(HttpException e, String s) {
                                  Log.e("获取接口异常:", s);
                                  // A failed logout request still clears local user data and
                                  // navigates, so the local session ends either way.
                                  MyApplication.getInstance().clearUserData();
                                  Intent intent = new Intent(context, LoginActivity.class);
                                  // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in
                                  // the task forward and finishes the activities above it.
                                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                  ((Activity) context).startActivity(intent);

                              }

                              @Override
                              public void onSuccess(ResponseInfo<String> responseInfo) {
                                  // The reply body is never inspected. Any completed response is
                                  // treated as logged out.
                                  MyApplication.getInstance().clearUserData();
                                  Intent intent = new Intent(context, LoginActivity.class);
                                  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                  ((Activity) context).startActivity(intent);

                              }


                          });

            }

        }


    }
}
