/*
 * Drives the login, registration, SMS-code and password-reset flows against the server for an
 * ILoginView. Each method checks connectivity first and toasts instead of sending when offline.
 * Otherwise it shows progress, POSTs form fields with the "app-requested-with" header and no
 * tokenId, and in the callback dismisses progress before reading the JSON "success" flag. Outcomes
 * reach the view as loadingResult booleans or as toasts of the server's "msg" field. Only login
 * stores anything, saving the parsed user through MyApplication.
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
import com.landelio.car.entity.ILoginView;
import com.landelio.car.entity.UserEntity;
import com.landelio.car.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter {
    private Context context;
    private ILoginView mView;
    private HttpUtils http = MyApplication.getHttpUtilsInstance();

    public LoginPresenter(Context context, ILoginView mView) {
        this.context = context;
        this.mView = mView;
    }

    /**
     * 登陆
     */
    public void login(String account, String password) {

        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addBodyParameter("account", account);
            params.addBodyParameter("password", password);
            params.addBodyParameter("logintype", "APK_APP");
            params.addBodyParameter("usertype", "4");
            final String url = ConstantHelper.IP + "/login!login.do";
            mView.showProgress();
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
                              try {

                                  // A null or empty body ends with only the dismissed progress: no
                                  // toast and no result.
                                  if (responseInfo.result != null && responseInfo.result.length() > 0) {
                                      Log.e("onSuccess", responseInfo.result);
                                      // The same body is parsed twice. fastjson maps it onto
                                      // UserEntity for storage, and org.json reads the success and
                                      // msg fields. A body fastjson cannot map throws before
                                      // success is checked and lands in the catch below.
                                      UserEntity userEntity = JSON.parseObject(responseInfo.result, UserEntity.class);
                                      JSONObject jsonObject = new JSONObject(responseInfo.result);
                                      Log.e("返回值", responseInfo.result);
                                      boolean success = jsonObject.getBoolean("success");
                                      // On failure, a missing "msg" key throws JSONException,
                                      // which the outer catch turns into the generic login-failed
                                      // toast.
                                      if (!success) {
                                          String msg = jsonObject.getString("msg");
                                          mView.showToast(msg);
                                      } else {
                                          mView.showToast("登陆成功");
                                          // Only this branch saves the user, so a refused login
                                          // leaves any previously saved user data untouched.
                                          MyApplication.getInstance().saveUserData(userEntity);
                                          mView.loadingResult(true);

                                      }
                                  }
                              } catch (Exception e) {
                                  // Any exception from either parser or from a missing key is
                                  // reported as the same generic "登陆失败" toast.
                                  mView.showToast("登陆失败");
                              }
                          }
                      }
            );
        } else {
            mView.showToast("没有网络");
        }

    }


    /*
     * 注册账号
     */
    public void regAccount(String account, String password, String checkno, final String salesman) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addBodyParameter("account", account);
            params.addBodyParameter("password", password);
            params.addBodyParameter("checkno", checkno);
            params.addBodyParameter("salesman", salesman);
            params.addBodyParameter("usertype", "4");
            params.addBodyParameter("logintype", "app");

            String url = ConstantHelper.IP + "/login!regAccount.do";
            mView.showProgress();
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
                              try {
                                  // Unlike login, a null or empty body here is reported to the
                                  // user, through the "注册失败" toast below.
                                  if (responseInfo.result != null && responseInfo.result.length() > 0) {
                                      Log.i("onSuccess", responseInfo.result);
                                      JSONObject jsonObject = new JSONObject(responseInfo.result);
                                      // A missing or non-boolean "success" throws into the empty
                                      // catch, leaving the view with only the dismissed progress.
                                      boolean success = jsonObject.getBoolean("success");
                                      if (success) {
                                          // Nothing is saved locally on success. The view only
                                          // receives loadingResult(true).
                                          mView.loadingResult(true);
                                      } else {
                                          String msg = jsonObject.getString("msg");
                                          mView.showToast(msg);
                                      }
                                  } else {
                                      mView.showToast("注册失败");
                                  }
                              } catch (Exception e) {
                              }
                          }
                      }
            );
        } else {
            mView.showToast("没有网络");
        }

    }

    /*
     * 获取验证码
     */
    public void getSMS(String account) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addBodyParameter("accountReg", account);
            String url = ConstantHelper.IP + "/login!getSMS.do";
            mView.showProgress();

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
                              try {

                                  // A null or empty body shows nothing. Parsing errors are
                                  // swallowed by the empty catch, so the view sees only the
                                  // dismissed progress.
                                  if (responseInfo.result != null && responseInfo.result.length() > 0) {
                                      Log.i("onSuccess", responseInfo.result);
                                      JSONObject jsonObject = new JSONObject(responseInfo.result);
                                      boolean success = jsonObject.getBoolean("success");
                                      if (success) {
                                          mView.loadingResult(false);
                                      } else {
                                          String msg = jsonObject.getString("msg");
                                          mView.showToast(msg);
                                      }

                                  }
                              } catch (Exception e) {

                              }
                          }
                      }
            );
        } else {
            mView.showToast("没有网络");
        }

    }

    /*
     * 重置密码
     */
    public void reSetpwd(String passwd, String account, String checkno) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addBodyParameter("raccount", account);
            params.addBodyParameter("rpassword", passwd);
            params.addBodyParameter("rcheckno", checkno);

            Log.i("************reSetpwd", account + "::");
            String url = ConstantHelper.IP + "/login!reSetpwd.do";
            mView.showProgress();

            http.send(HttpRequest.HttpMethod.POST,
                      url,
                      params,
                      new RequestCallBack<String>() {
                          @Override
                          public void onFailure(HttpException e, String s) {
                              Log.e("获取接口异常:", s);
                              mView.dissmissProgress();
                              mView.showToast("访问失败");
                              // Unlike the other flows in this class, a network failure also
                              // reports loadingResult(false) after the toast.
                              mView.loadingResult(false);
                          }

                          @Override
                          public void onSuccess(ResponseInfo<String> responseInfo) {
                              mView.dissmissProgress();
                              Log.i("***************success", responseInfo.result);
                              try {

                                  // A body of "{}" has length 2, so it skips parsing and goes to
                                  // the else branch, which reports loadingResult(false).
                                  if (responseInfo.result != null && responseInfo.result.length() > 2) {
                                      Log.i("onSuccess", responseInfo.result);
                                      // The inner catch handles JSONException from parsing and
                                      // from missing "success" or "msg" keys, mapping it to
                                      // loadingResult(false). The outer catch only sees other
                                      // exceptions and swallows them.
                                      try {
                                          JSONObject jsonObject = new JSONObject(responseInfo.result);
                                          boolean success = jsonObject.getBoolean("success");
                                          if (success) {
                                              mView.loadingResult(true);
                                          } else {
                                              Log.i("***************", "*************");
                                              mView.showToast(jsonObject.getString("msg"));
                                          }
                                      } catch (JSONException e) {
                                          e.printStackTrace();
                                          mView.loadingResult(false);

                                      }

                                  } else {
                                      mView.loadingResult(false);
                                  }
                              } catch (Exception e) {

                              }
                          }
                      }
            );
        } else {
            mView.showToast("没有网络");
        }

    }


}
