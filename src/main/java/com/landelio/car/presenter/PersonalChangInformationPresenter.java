/*
 * Drives the driver-profile screen. Each public method checks connectivity, shows progress on the
 * IPersonalChangInfoView, and posts a form request with the isApp and tokenId headers to a path
 * under ConstantHelper.IP. It then hands the parsed reply back through a view callback. The
 * methods do not depend on each other's order; they share only the context, the view and the
 * HttpUtils held in fields. Every reply is handled in the same order: dismiss progress, log out
 * through LogOutPresenter when the body is exactly "120", and parse only bodies longer than two
 * characters. Without a network no request is made and only a toast is shown.
 */
package com.landelio.car.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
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
import com.landelio.car.entity.IPersonalChangInfoView;
import com.landelio.car.entity.PortTreeEntity;
import com.landelio.car.utils.ConvertToBitmap;
import com.landelio.car.utils.FileUtil;
import com.landelio.car.utils.NetWorkUtil;
import com.landelio.car.utils.PersonalInformationChangeSave;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no per-request state: each call builds fresh RequestParams and its own callback.
 * Overlapping calls therefore share only the view, which gets one showProgress and one
 * dissmissProgress per request that reaches the send.
 */
public class PersonalChangInformationPresenter {
    private Context context;
    private IPersonalChangInfoView mView;
    /**
     * Taken from MyApplication when the presenter is constructed. saveDriverInfo calls
     * configCurrentHttpCacheExpiry on this same object before sending, so the other methods send
     * through an object it has configured.
     */
    private HttpUtils http = MyApplication.getHttpUtilsInstance();

    public PersonalChangInformationPresenter(Context context, IPersonalChangInfoView mView) {
        this.context = context;
        this.mView = mView;
    }

    /**
     * Asks the server for the status of userid and reports the integer in the reply's sfsh field
     * through loadingResult. Short bodies and parse errors are reported as -1, so the view gets an
     * answer on every path except a transport failure, no network or a logout.
     */
    public void queryDriverStatus(String userid) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            // The token is read from MyApplication's current user each time a request is built, so
            // a token refreshed between calls is picked up without recreating the presenter.
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("userid", userid);
            String url = ConstantHelper.IP + "/base/driver!queryDriverStatusByID.do";

            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {
                        // A transport or HTTP error only hides progress and shows a failure toast;
                        // loadingResult is not called on this path.
                        @Override
                        public void onFailure(HttpException exception, String message) {
                            //dissmiss
                            mView.dissmissProgress();
                            mView.showToast("访问失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            mView.dissmissProgress();
                            // This check runs before the length test because "120" is three
                            // characters long and would otherwise pass the length test and reach
                            // the JSON parser.
                            if (null != responseInfo.result && "120".equals(responseInfo.result)) {//token 验证失败
                                // 登出操作
                                LogOutPresenter logOut = new LogOutPresenter(
                                        context);
                                logOut.LogOut();
                            } else {
                                // A body of two characters or fewer, such as "{}" or "[]", counts
                                // as no data and is mapped to -1, the same value used for parse
                                // errors.
                                if (responseInfo.result != null && responseInfo.result.length() > 2) {
                                    Log.i("queryDriverStatus onSuccess:", responseInfo.result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                                        // A body that is not a JSON object, a missing sfsh key or
                                        // a non-numeric value throws here and falls into the catch
                                        // below.
                                        mView.loadingResult(jsonObject.getInt("sfsh"));
                                    } catch (Exception e) {
                                        mView.loadingResult(-1);
                                    }

                                } else {
                                    mView.loadingResult(-1);
                                }
                            }
                        }
                    });
        } else {
            mView.showToast("没有网络");
        }
    }

    /**
     * Fetches the port tree and passes the list parsed by fastjson to loadingPortTree. A short
     * body or a parse failure gives the view nothing at all, so the view must cope with never
     * receiving a list after progress is dismissed.
     */
    public void getPortTreeInitForApp() {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            String url = ConstantHelper.IP + "/base/port!" + "portTreeInitForApp.do";

            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String message) {
                            //dissmiss
                            mView.dissmissProgress();
                            mView.showToast("访问失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            mView.dissmissProgress();
                            if (null != responseInfo.result && "120".equals(responseInfo.result)) {//token 验证失败
                                // 登出操作
                                LogOutPresenter logOut = new LogOutPresenter(
                                        context);
                                logOut.LogOut();
                            } else {
                                if (responseInfo.result != null && responseInfo.result.length() > 2) {
                                    Log.i("onSuccess", responseInfo.result);
                                    try {
                                        // The body must be a JSON array of PortTreeEntity objects.
                                        // With an object body or mismatched fields, parseArray
                                        // throws, and the error is only printed.
                                        List<PortTreeEntity> list = JSON.parseArray(responseInfo.result, PortTreeEntity.class);
                                        mView.loadingPortTree(list);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    });
        } else {
            mView.showToast("没有网络");
        }
    }

    /**
     * Posts the driver's profile fields and reports the outcome through saveDriverInfoResult, with
     * a failure toast on every false path. The userid argument is sent under the body name
     * driverToPerson, not userid.
     */
    public void saveDriverInfo(String xm, String sfzh, String cph, String portid,
                               String clzz, String sfst, String sfkwxp, String userid, String bank, String cardno) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("xm", xm);
            params.addBodyParameter("sfzh", sfzh);
            params.addBodyParameter("cph", cph);
            params.addBodyParameter("portid", portid);
            params.addBodyParameter("clzz", clzz);
            params.addBodyParameter("driverToPerson", userid);
            params.addBodyParameter("sfst", sfst);
            params.addBodyParameter("sfkwxp", sfkwxp);
            params.addBodyParameter("bank", bank);
            params.addBodyParameter("cardno", cardno);
            Log.i("!!!!!!!!", "xm：" + xm + "  cph：" + cph + "  portid：" + portid
                    + "  clzz：" + clzz + "  driverToPerson：" + userid + "  sfst：" + sfst + "  sfkwxp：" + sfkwxp
                    + "  bank：" + bank);
            String url = ConstantHelper.IP + "/base/driver!saveDriverInfo.do";

            // 1000 * 10 is 10,000 ms of cache expiry, set on the http field just before this send.
            http.configCurrentHttpCacheExpiry(1000 * 10);
            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String message) {
                            //dissmiss
                            mView.dissmissProgress();
                            mView.showToast("访问失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            mView.dissmissProgress();
                            // Unlike the other failure branches, a logout leaves
                            // saveDriverInfoResult uncalled, so the view's save flow gets no
                            // result in that case.
                            if (null != responseInfo.result && "120".equals(responseInfo.result)) {//token 验证失败
                                // 登出操作
                                LogOutPresenter logOut = new LogOutPresenter(
                                        context);
                                logOut.LogOut();
                            } else {
                                if (responseInfo.result != null && responseInfo.result.length() > 2) {
                                    Log.i("onSuccess", responseInfo.result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                                        String success = jsonObject.getString("success");
                                        // Only the exact string "0" counts as a failure. Any other
                                        // value, e.g. "1", is reported as saved. A missing success
                                        // key throws and is reported as a failure by the catch.
                                        if ("0".equals(success)) {
                                            mView.showToast("保存失败");
                                            mView.saveDriverInfoResult(false);
                                        } else {
                                            mView.saveDriverInfoResult(true);
                                        }
                                    } catch (Exception e) {
                                        mView.showToast("保存失败");
                                        mView.saveDriverInfoResult(false);
                                    }
                                } else {
                                    // An empty or two-character body is treated the same as an
                                    // explicit failure: a toast, then false.
                                    mView.showToast("保存失败");
                                    mView.saveDriverInfoResult(false);
                                }
                            }
                        }
                    });
        } else {
            mView.showToast("没有网络");
        }
    }

    /**
     * 上传图片
     *
     * @param path
     */
    public void doUploadBatchFile(String sfzh, String path, String userid) {
        // The upload carries driverID and sfzh so the server can tie the picture to this driver.
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            File file = FileUtil.getSmallImgFile(path);
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId",
                    MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("driverID", userid);
            params.addBodyParameter("sfzh", sfzh);
            // PersonalHeadImagePresenter posts to the same upLoad endpoint with postType "5"; this
            // call uses "1".
            params.addBodyParameter("postType", "1");

            String files = "";
            Bitmap tBitmap;
            // The image is sent as text, not as a multipart file. The bitmap returned for path at
            // 400, 400 is compressed to JPEG at quality 100 and then Base64-encoded.
            tBitmap = ConvertToBitmap.convertToBitmap(path, 400, 400);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            tBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the encoded text, and the server receives
            // that text unchanged.
            String file1 = new String(Base64.encode(b, Base64.DEFAULT));
            files = files + file1;
            // A trailing comma follows the single encoded image, so one picture is sent as
            // "<base64>,", a comma-terminated list of one item.
            files = files + ",";
            params.addBodyParameter("files", files);

            Log.e("###########", userid + "##" + file.toString());

            String url = ConstantHelper.IP + "/base/upLoad!doUploadBatchFile.do";

            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    exception.printStackTrace();
                    Log.e("uploadContainerno 获取接口异常:", message + exception.getExceptionCode() + exception.getMessage());
                    //dissmiss
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mView.dissmissProgress();
                    if (null != responseInfo.result && "120".equals(responseInfo.result)) {//token 验证失败
                        // 登出操作
                        LogOutPresenter logOut = new LogOutPresenter(context);
                        logOut.LogOut();
                    } else {
                        // Bodies of two characters or fewer skip parsing and report false
                        // directly.
                        if (responseInfo.result != null && responseInfo.result.length() > 2) {
                            Log.i("doUploadBatchFile onSuccess", responseInfo.result);
                            boolean success = false;
                            try {
                                // success is read as a JSON boolean. A non-JSON body, a missing
                                // key or a non-boolean value leaves it false, so
                                // doUploadBatchFileResult is still called, with false.
                                success = new JSONObject(responseInfo.result).getBoolean("success");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mView.doUploadBatchFileResult(success);
                        } else {
                            mView.doUploadBatchFileResult(false);
                        }
                    }
                }
            });
        } else {
            mView.showToast("没有网络");
        }
    }

    /**
     * Loads the stored profile for userid and passes the entity built by JsonParser.userInfoPraser
     * to loadingInfoResult. Short bodies and parse errors leave the view without a result after
     * progress is dismissed.
     */
    public void queryDriverInfo(String userid) {
        if (NetWorkUtil.isAvailableNetWork(context)) {
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("userid", userid);
            String url = ConstantHelper.IP + "/base/driver!queryDriverInfoByUserId.do";

            http.send(HttpRequest.HttpMethod.POST,
                    url,
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException exception, String message) {
                            //dissmiss
                            mView.dissmissProgress();
                            mView.showToast("访问失败");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // userid is read inside the anonymous callback, so the parameter must
                            // stay effectively final for this to compile.
                            Log.e("queryDriverinfo onSuccess", userid);
                            mView.dissmissProgress();
                            if (null != responseInfo.result && "120".equals(responseInfo.result)) {//token 验证失败
                                // 登出操作
                                LogOutPresenter logOut = new LogOutPresenter(context);
                                logOut.LogOut();
                            } else {
                                if (responseInfo.result != null && responseInfo.result.length() > 2) {
                                    try {
                                        // Parsing is delegated to JsonParser with the context. Any
                                        // exception it throws is only printed, and
                                        // loadingInfoResult is then not called.
                                        PersonalInformationChangeSave entity = JsonParser.userInfoPraser(context, responseInfo.result);
                                        mView.loadingInfoResult(entity);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    });
        } else {
            mView.showToast("没有网络");
        }
    }
}
