/*
 * Fetches the invite code for a user and passes it to the IShareView. The steps are a connectivity
 * check, the isApp and tokenId headers, a POST, and then, on the reply, progress dismissal, logout
 * on the exact body "120", and parsing only of bodies longer than two characters.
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
import com.landelio.car.entity.IShareView;
import com.landelio.car.utils.NetWorkUtil;

import org.json.JSONObject;

public class PersonalShareTelNumPresenter {
    private Context context;
    private IShareView mView;
    private HttpUtils http = MyApplication.getHttpUtilsInstance();

    public PersonalShareTelNumPresenter(Context context, IShareView mView) {
        this.context = context;
        this.mView = mView;
    }

    public void getPersonalShareTelNum(String userid) {

        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("userid", userid);
            String url = ConstantHelper.IP + "/secreq/invite!getInviteCodeByUserId.do";
            // Progress is shown after the params are built but before the send, so each request
            // that reaches the send has its progress dismissed by one of the two callbacks.
            mView.showProgress();

            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String msg) {
                    // On failure the message is logged and a failure toast is shown; loadingResult
                    // is not called.
                    Log.e("获取接口异常:", msg);
                    mView.dissmissProgress();
                    mView.showToast("获取失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("onSuccess", responseInfo.result);
                    mView.dissmissProgress();
                    if (null != responseInfo.result && "120".equals(responseInfo.result)) {//token 验证失败
                        // 登出操作
                        LogOutPresenter logOut = new LogOutPresenter(context);
                        logOut.LogOut();
                    } else {
                        // A body of two characters or fewer, such as "{}", shows a no-more-data
                        // toast instead of reaching the parser.
                        if (responseInfo.result != null && responseInfo.result.length() > 2) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // A body without invitecode throws here, before loadingResult. The
                                // error is only printed, and the view gets no result.
                                System.out.println("invitecode:"+jsonObject.getString("invitecode"));
                                // The first argument is always true. Failures are signalled only
                                // through toasts, never through loadingResult(false, ...).
                                mView.loadingResult(true,jsonObject.getString("invitecode"));
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mView.showToast("没有更多数据");
                        }
                    }
                }
            });
        } else {
            mView.showToast("没有网络");
        }

    }
}
