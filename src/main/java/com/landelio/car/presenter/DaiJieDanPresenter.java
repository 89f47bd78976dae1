/*
 * Presenter for order lists and order actions, wired to IDaiJieDanView. Every method checks the
 * network, then sends a POST that carries the app marker header and the user's tokenId. The view
 * is updated from the asynchronous callback after progress is dismissed, and a body of "120" goes
 * to LogOutPresenter instead. Four methods query queryOrderForApp.do with different status and
 * filter fields and pass a parsed DaiJieDanEntity list, or null, to loadingData; getOrderInfo
 * wraps one parsed order in a list, and getOrder posts an accept action reported through
 * loadingResult. getDjdDataService and searchOrder also feed ManagerZdwz with "全部" plus each
 * returned order's zdwz.
 */
package com.landelio.car.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.landelio.car.activity.LoginActivity;
import com.landelio.car.constant.ManagerZdwz;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiJieDanPresenter {

    /**
     * Target of every progress, toast and data call; the callbacks use it when the response
     * arrives.
     */
    private IDaiJieDanView mView;

    /**
     * Used for the network check and for LogOutPresenter. getDjdDataService also casts it to
     * Activity, so that method needs an Activity here.
     */
    private Context context;

    /**
     * Taken from MyApplication; the cache expiry set by the list queries is stored on this object.
     */
    private HttpUtils http = MyApplication.getHttpUtilsInstance();

    public DaiJieDanPresenter(Context context, IDaiJieDanView mView) {
        this.context = context;
        this.mView = mView;
    }

    /**
     * 获取待接单数据
     */
    public void getDataFromService(String ddzt, String jdrid) {
        // Logs the raw status and user values on entry, before any network check.
        Log.i("UploadInfoActivity.Tag", "getDataFromService file enter..." + "ddzt:" + ddzt + "jdrid:" + jdrid);

        // Offline, the toast is shown and dissmissProgress is still called, even though
        // showProgress was never reached on this path.
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("ddzt", ddzt);
            params.addBodyParameter("jdrid", jdrid);

            String url = ConstantHelper.IP + "/cusm/order!queryOrderForApp.do";

            // Sets a 7000 millisecond cache expiry on the HttpUtils before this send.
            http.configCurrentHttpCacheExpiry(7000);
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    Log.i("UploadInfoActivity.Tag", "getDataFromService 获取成功");
                    mView.dissmissProgress();
                    // Same "120" handling as the other callbacks: log out and skip the view.
                    if (response.result != null && "120".equals(response.result)) {
                        LogOutPresenter logOutPresenter = new LogOutPresenter(context);
                        logOutPresenter.LogOut();
                    } else {
                        // Bodies of length 2 or less, such as "[]", reach the view as
                        // loadingData(null) instead of an empty list, so the view must accept
                        // null.
                        if (response.result != null && response.result.length() > 2) {
                            Log.i("onSuccess", response.result);
                            try {
                                List<DaiJieDanEntity> list = JSON.parseArray(response.result, DaiJieDanEntity.class);
                                mView.loadingData(list);
                            } catch (Exception e) {
                                // On a parse error the view gets no loadingData call at all, only
                                // the dismissed progress.
                                e.printStackTrace();
                            }
                        } else {
                            mView.loadingData(null);
                        }
                    }
                }
            });
        } else {
            mView.showToast("没有网络");
            mView.dissmissProgress();
        }
    }

    /**
     * Sends the same request as getDataFromService, with ddzt1 added as a second status field; the
     * response handling is identical.
     */
    public void getDataService(String ddzt, String ddzt1, String jdrid) {
        Log.i("UploadInfoActivity.Tag", "getDataService file enter..." + "ddzt:" + ddzt + "jdrid:" + jdrid);

        if (NetWorkUtil.isAvailableNetWork(context)) {
            Log.i("UploadInfoActivity.Tag", "getDataService before send request...");
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("ddzt", ddzt);
            params.addBodyParameter("ddzt1", ddzt1);
            params.addBodyParameter("jdrid", jdrid);

            String url = ConstantHelper.IP + "/cusm/order!queryOrderForApp.do";
            http.configCurrentHttpCacheExpiry(7000);
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    Log.i("UploadInfoActivity.Tag", "getDataService 获取成功");
                    mView.dissmissProgress();
                    if (response.result != null && "120".equals(response.result)) {
                        LogOutPresenter logOutPresenter = new LogOutPresenter(context);
                        logOutPresenter.LogOut();
                    } else {
                        if (response.result != null && response.result.length() > 2) {
                            Log.i("onSuccess", response.result);
                            try {
                                List<DaiJieDanEntity> list = JSON.parseArray(response.result, DaiJieDanEntity.class);
                                mView.loadingData(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            mView.loadingData(null);
                        }
                    }
                }
            });
            // Runs right after the request is queued, before either callback has fired.
            Log.i("UploadInfoActivity.Tag", "getDataService after send request...");
        } else {
            mView.showToast("没有网络");
            mView.dissmissProgress();
        }
    }

    /**
     * Queries the same endpoint with ddzt and ddzt1, and rebuilds the ManagerZdwz entries from the
     * returned orders.
     */
    public void getDjdDataService(String ddzt, String ddzt1, String jdrid) {
        Log.i("UploadInfoActivity.Tag", "getDataService file enter..." + "ddzt:" + ddzt + "  ddzt1:" + ddzt1 + "jdrid:" + jdrid);

        // Runs before the network check, so "全部" is added even when offline or when the token
        // lookup below fails.
        ManagerZdwz.add("全部");

        if (NetWorkUtil.isAvailableNetWork(context)) {
            Log.i("UploadInfoActivity.Tag", "getDataService before send request...");
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            try {
                params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            } catch (Exception e) {
                // no usable login: clear user data and go back to the login screen
                mView.dissmissProgress();
                MyApplication.getInstance().clearUserData();
                // context is cast to Activity to start LoginActivity, so this path only works if
                // the presenter was built with an Activity.
                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((Activity) context).startActivity(intent);
                // Returning here skips the request, so the view receives no data callback after
                // progress is dismissed.
                return;
            }
            params.addBodyParameter("ddzt", ddzt);
            params.addBodyParameter("ddzt1", ddzt1);

            String url = ConstantHelper.IP + "/cusm/order!queryOrderForApp.do";
            http.configCurrentHttpCacheExpiry(7000);
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    Log.i("UploadInfoActivity.Tag", "getDataService 获取成功");
                    mView.dissmissProgress();
                    if (response.result != null && "120".equals(response.result)) {
                        LogOutPresenter logOutPresenter = new LogOutPresenter(context);
                        logOutPresenter.LogOut();
                    } else {
                        if (response.result != null && response.result.length() > 2) {
                            Log.i("onSuccess", response.result);
                            try {
                                List<DaiJieDanEntity> list = JSON.parseArray(response.result, DaiJieDanEntity.class);

                                // The entries are rebuilt only after parsing succeeds. For orders
                                // whose zdwz values are A, B, A, the calls are add("全部"),
                                // add("A"), add("B"), add("A"); whether repeats are kept is up to
                                // ManagerZdwz.
                                ManagerZdwz.clear();
                                ManagerZdwz.add("全部");
                                for (DaiJieDanEntity entity : list) {
                                    ManagerZdwz.add(entity.getZdwz());
                                }
                                mView.loadingData(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // On a short body ManagerZdwz is not cleared, so it keeps its earlier
                            // entries plus the "全部" added on entry.
                            mView.loadingData(null);
                        }
                    }
                }
            });
            Log.i("UploadInfoActivity.Tag", "getDataService after send request...");
        } else {
            mView.showToast("没有网络");
            mView.dissmissProgress();
        }
    }

    /**
     * 实现确认接单功能
     */
    public void getOrder(String ddid, String jdrid, String fbsj) {
        // Unlike the list queries, the offline path does not call dissmissProgress, and no cache
        // expiry is set before sending.
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            // orderOperate "getOrder" names the operation for updateOrderInfoBySJApp.do; ddid,
            // jdrid and fbsj are passed through unchanged.
            params.addBodyParameter("orderOperate", "getOrder");
            params.addBodyParameter("ddid", ddid);
            params.addBodyParameter("jdrid", jdrid);
            params.addBodyParameter("fbsj", fbsj);

            String url = ConstantHelper.IP + "/cusm/order!updateOrderInfoBySJApp.do";

            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    Log.i("daijiedan", response.result);
                    mView.dissmissProgress();
                    if (response.result != null && "120".equals(response.result)) {
                        LogOutPresenter logOutPresenter = new LogOutPresenter(context);
                        logOutPresenter.LogOut();
                    } else {
                        if (response.result != null && response.result.length() > 2) {
                            Log.i("onSuccess", response.result);
                            try {
                                // On success a fixed toast is shown; on failure the server's msg
                                // is shown. Either way, loadingResult carries the outcome.
                                JSONObject jsonObject = new JSONObject(response.result);
                                if (jsonObject.getBoolean("success")) {
                                    mView.showToast("成功接单");
                                    mView.loadingResult(true);
                                } else {
                                    mView.showToast(jsonObject.getString("msg"));
                                    mView.loadingResult(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Replies of two characters or fewer count as a failed accept and get
                            // the accept-failed toast.
                            mView.showToast("接单失败");
                        }
                    }
                }
            });
        } else {
            mView.showToast("没有网络");
        }
    }

    /**
     * Fetches a single order by ddid. The endpoint's one JSON object is parsed and wrapped in a
     * one-element list, so it goes through the same loadingData used by the list queries.
     */
    public void getOrderInfo(String ddid) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("ddid", ddid);

            String url = ConstantHelper.IP + "/cusm/order!queryOrderByOrderID.do";

            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    mView.dissmissProgress();
                    if (response.result != null && "120".equals(response.result)) {
                        LogOutPresenter logOutPresenter = new LogOutPresenter(context);
                        logOutPresenter.LogOut();
                    } else {
                        // There is no else branch, so a body of length 2 or less, such as "{}",
                        // leaves the view with no data call and no toast.
                        if (response.result != null && response.result.length() > 2) {
                            Log.i("onSuccess", response.result);
                            try {
                                DaiJieDanEntity entity = JSON.parseObject(response.result, DaiJieDanEntity.class);
                                List<DaiJieDanEntity> list = new ArrayList<DaiJieDanEntity>();
                                list.add(entity);
                                mView.loadingData(list);
                            } catch (Exception e) {
                                // A parse failure is only printed; the view gets nothing beyond
                                // the dismissed progress.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            // Only the toast is shown offline; progress was never started on this path.
            mView.showToast("没有网络");
        }
    }

    /**
     * 根据条件搜索接单的方法
     */
    public void searchOrder(String ddzt, String ddzt1, String jdrid, String zdwz, String gxbh) {

        // Adds "全部" on every call, before the network check and before any result arrives.
        ManagerZdwz.add("全部");

        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("ddzt", ddzt);
            params.addBodyParameter("ddzt1", ddzt1);
            // Null filters are left out of the body rather than sent empty, so the server receives
            // only the filters that were given.
            if (jdrid != null) {
                params.addBodyParameter("jdrid", jdrid);
            }
            if (zdwz != null) {
                params.addBodyParameter("zdwz", zdwz);
            }
            if (gxbh != null) {
                params.addBodyParameter("gxbh", gxbh);
            }

            String url = ConstantHelper.IP + "/cusm/order!queryOrderForApp.do";

            // Unlike the other list queries, no cache expiry is set before this send.
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message);
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    mView.dissmissProgress();
                    if (response.result != null && "120".equals(response.result)) {
                        LogOutPresenter logOutPresenter = new LogOutPresenter(context);
                        logOutPresenter.LogOut();
                    } else {
                        if (response.result != null && response.result.length() > 2) {
                            Log.i("onSuccess", response.result);
                            try {
                                List<DaiJieDanEntity> list = JSON.parseArray(response.result, DaiJieDanEntity.class);

                                // ManagerZdwz is not cleared first, so these zdwz values are added
                                // on top of whatever earlier calls left there.
                                for (DaiJieDanEntity entity : list) {
                                    ManagerZdwz.add(entity.getZdwz());
                                }

                                mView.loadingData(list);
                            } catch (Exception e) {
                                // Unlike the other list queries, a parse error here still reaches
                                // the view, as loadingData(null).
                                e.printStackTrace();
                                mView.loadingData(null);
                            }
                        } else {
                            // A body of length 2 or less, such as "[]", is reported as
                            // loadingData(null), and ManagerZdwz keeps only what it already had
                            // plus the "全部" added on entry.
                            mView.loadingData(null);
                        }
                    }
                }
            });
        } else {
            mView.showToast("没有网络");
        }
    }

}
