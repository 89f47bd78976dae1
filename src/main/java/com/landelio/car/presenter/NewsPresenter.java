/*
 * Fetches the message list for a user and hands it to an INewsView. After the connectivity check,
 * getNews posts the user id with the current tokenId header. The callback then dismisses progress
 * and does one of three things: triggers logout on a "120" body, parses a JSON array of NewsEntity
 * for loadingListResult, or toasts a fetch failure.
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
import com.landelio.car.entity.INewsView;
import com.landelio.car.entity.NewsEntity;
import com.landelio.car.utils.NetWorkUtil;

import java.util.List;

/**
 * 消息
 */
public class NewsPresenter {
    private Context context;
    private INewsView mView;
    private HttpUtils http = MyApplication.getHttpUtilsInstance();

    public NewsPresenter(Context context, INewsView mView) {
        this.context = context;
        this.mView = mView;
    }


    /*
     * 获取消息
     */
    public void getNews(final String userid) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("user", userid);
            params.addBodyParameter("customer", "customer");
            String url = ConstantHelper.IP + "/message!queryMessageForApp.do";
            mView.showProgress();

            http.send(HttpRequest.HttpMethod.POST,
                      url,
                      params,
                      new RequestCallBack<String>() {

                          @Override
                          public void onFailure(HttpException e, String s) {
                              Log.e("获取接口异常:", s);
                              mView.dissmissProgress();
                              mView.showToast("获取失败");
                          }

                          @Override
                          public void onSuccess(ResponseInfo<String> responseInfo) {
                              mView.dissmissProgress();
                              Log.i("获取成功", responseInfo.result);
                              // A body of exactly "120" hands off to LogOutPresenter.LogOut() with
                              // this context and skips the list entirely.
                              if (responseInfo.result != null && "120".equals(responseInfo.result)) {
                                  LogOutPresenter p = new LogOutPresenter(
                                      context);
                                  p.LogOut();
                              } else if (responseInfo != null && responseInfo.result != null && responseInfo.result.length() > 2) {

                                  try {

                                      // fastjson maps each array element onto a NewsEntity. A body
                                      // that is not a JSON array throws, and the exception is only
                                      // printed, so the view gets neither a list nor a toast.
                                      List<NewsEntity> list = JSON.parseArray(responseInfo.result, NewsEntity.class);

                                      mView.loadingListResult(list);

                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }


                              } else {
                                  // Bodies of two characters or fewer land here. An empty list
                                  // "[]" therefore shows the failure toast instead of reaching
                                  // loadingListResult as an empty list.
                                  mView.showToast("获取失败");
                              }
                          }
                      }
            );
        } else {
            // Offline, no request is made and progress is never shown.
            mView.showToast("没有网络");
        }

    }


}
