/*
 * Handles the user's avatar. doUploadBatchFile sends a picture from a local path to the shared
 * upload endpoint. queryPictureByUserId asks where the server stored the picture, shows it in an
 * ImageView and saves a PNG copy in the app cache directory. Both methods take the user id and
 * token from MyApplication's current user instead of parameters, and report through an ILoginView.
 * Replies are handled the same way in both: dismiss progress, log out on the exact body "120", and
 * parse only bodies longer than two characters.
 */
package com.landelio.car.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landelio.car.MyApplication;
import com.landelio.car.constant.ConstantHelper;
import com.landelio.car.entity.ILoginView;
import com.landelio.car.utils.ConvertToBitmap;
import com.landelio.car.utils.ImageGetFromHttp;
import com.landelio.car.utils.NetWorkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class PersonalHeadImagePresenter {
    ConstantHelper constantHelper = new ConstantHelper();
    private Context context;
    private ILoginView mView;
    private HttpUtils http = MyApplication.getHttpUtilsInstance();
    public PersonalHeadImagePresenter(Context context, ILoginView mView) {
        this.context = context;
        this.mView = mView;
    }
    /**
     * 上传图片
     * @param path
     */
    public void doUploadBatchFile(String path) {
        if(NetWorkUtil.isAvailableNetWork(context)){
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with", "isApp");
            params.addHeader("tokenId",
                    MyApplication.getInstance().getME().getTokenId());
            // The same endpoint is posted by PersonalChangInformationPresenter with postType "1";
            // here it is "5", and the user id goes under userid rather than driverID.
            params.addBodyParameter("postType", "5");
            params.addBodyParameter("userid", MyApplication.getInstance().getME().getUserid());
            String files = "";
            Bitmap tBitmap;
            // Same encoding as the driver upload: the bitmap returned for path at 400, 400 becomes
            // a quality-100 JPEG, is Base64-encoded and is followed by one comma.
            tBitmap =  ConvertToBitmap.convertToBitmap(path, 400, 400);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            tBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            String file = new String(Base64.encode(b, Base64.DEFAULT));
            files = files + file;
            files = files + ",";
            params.addBodyParameter("files", files);

            Log.e("path:", path+":userid:"+ MyApplication.getInstance().getME().getUserid());

            String url = ConstantHelper.IP + "/base/upLoad!doUploadBatchFile.do";
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                // A transport failure only hides progress. Unlike queryPictureByUserId, no toast
                // is shown, so the user gets no feedback on this path.
                @Override
                public void onFailure(HttpException exception, String message) {
                    //dissmiss
                    mView.dissmissProgress();

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("onSuccess", responseInfo.result);
                    mView.dissmissProgress();
                    if (null != responseInfo.result && "120".equals(responseInfo.result)) {//token 验证失败
                        // 登出操作
                        LogOutPresenter logOut = new LogOutPresenter(context);
                        logOut.LogOut();
                    }else {
                        // Bodies of two characters or fewer produce no toast at all.
                        if (responseInfo.result != null && responseInfo.result.length() > 2) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // When success is true, a fixed success toast is shown. Otherwise
                                // the server's msg text is shown. A missing msg key throws and is
                                // only printed, so the user then sees nothing.
                                mView.showToast(jsonObject.getBoolean("success") ? "上传成功" : jsonObject.getString("msg"));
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
     * iv receives the downloaded picture and is final because the network callback captures it.
     */
    public void queryPictureByUserId(final ImageView iv) {
        if(NetWorkUtil.isAvailableNetWork(context)){
            mView.showProgress();
            RequestParams params = new RequestParams();
            params.addHeader("app-requested-with",
                    "isApp");
            params.addHeader("tokenId", MyApplication.getInstance().getME().getTokenId());
            params.addBodyParameter("userid", MyApplication.getInstance().getME().getUserid());
            Log.i("tttttttttttttttt",MyApplication.getInstance().getME().getUserid()+"####");
            String url = ConstantHelper.IP + "/base/upLoad!queryPictureByUserId.do";
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    Log.e("获取列表接口异常:", message + "  ");
                    //dissmiss
                    mView.dissmissProgress();
                    mView.showToast("访问失败");
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("onSuccess", responseInfo.result + "  ");
                    mView.dissmissProgress();
                    if (null != responseInfo.result && "120".equals(responseInfo.result)) {//token 验证失败
                        // 登出操作
                        LogOutPresenter logOut = new LogOutPresenter(context);
                        logOut.LogOut();
                    } else {
                        if (responseInfo.result != null && responseInfo.result.length() > 2) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String s = jsonObject.getString("picUrl");
                                // The file name is taken after the last backslash. A picUrl whose
                                // text is a\b\c.jpg yields "c.jpg". With no backslash, i is -1 and
                                // substring(0) keeps the whole string.
                                int i = s.lastIndexOf("\\");
                                String path = s.substring(i + 1, s.length());
                                // The display URL is rebuilt from the server root, the current
                                // user id and that file name, rather than taken from picUrl as it
                                // is.
                                final String headUrl = ConstantHelper.IP + "/upload/user/" + MyApplication.getInstance().getME().getUserid() + "/" + path;

                                BitmapUtils bitmapUtils = new BitmapUtils(context);//xutils图像缓存加载类
                                bitmapUtils.display(iv, headUrl);

                                // The same URL is downloaded a second time on a plain thread,
                                // keeping that network read off the callback. The result is
                                // written to the cache directory as <account>.png, and
                                // FileOutputStream overwrites any earlier copy for that account.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = ImageGetFromHttp.downloadBitmap(headUrl);
                                        File file = new File(context.getCacheDir(), MyApplication.getInstance().getME().getAccount() + ".png");
                                        try {
                                            FileOutputStream fos = new FileOutputStream(file);
                                            // PNG is lossless, so Android ignores the quality
                                            // value 90 here.
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                                            fos.flush();
                                            fos.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }else {
            mView.showToast("没有网络");
        }
    }
}
