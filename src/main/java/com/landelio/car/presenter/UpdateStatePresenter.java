/*
 * Sends a driver's order actions and photos to the server and reports each outcome to an
 * IUpdateStateView. Each public method follows one pattern: check the network (and, for most, the
 * inputs), toasting on failure; show progress; build a POST with the app header and the current
 * user's tokenId; set a cache expiry; send. On reply it dismisses progress and branches. A body of
 * exactly 120 runs LogOutPresenter.LogOut(). A body longer than two characters is parsed as JSON,
 * and its success flag drives showToast and loadingResult or afterUploadContainerno. upload sends
 * a real file part, while the batch methods embed photos as one Base64 string.
 */
package com.landelio.car.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.landelio.car.constant.ConstantHelper;
import com.landelio.car.MyApplication;
import com.landelio.car.entity.IUpdateStateView;
import com.landelio.car.utils.ConvertToBitmap;
import com.landelio.car.utils.FileUtil;
import com.landelio.car.utils.NetWorkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStatePresenter {
	private IUpdateStateView mView;
	private Context context;
	/**
	 * Taken once in the constructor from MyApplication; every request here goes through it, with
	 * configCurrentHttpCacheExpiry called on it just before each send.
	 */
	private HttpUtils http;

	public UpdateStatePresenter(Context context, IUpdateStateView stateView) {
		http = MyApplication.getHttpUtilsInstance();
		this.context = context;
		this.mView = stateView;
	}

	/**
	 * Sends one image as a multipart file part for order ddid. The path first goes through
	 * FileUtil.getSmallImgFile; a null or missing result toasts 文件不存在 and sends nothing. Progress
	 * is shown only after that check, so the early exits never leave a spinner to dismiss.
	 */
	public void upload(String file1, String ddid) {
		// Without a network only 没有网络 is toasted and FileUtil is never consulted.
		if (NetWorkUtil.isAvailableNetWork(context)) {
			File file_upload = FileUtil.getSmallImgFile(file1);
			if (file_upload != null && file_upload.exists()) {
				mView.showProgress();
				RequestParams params = new RequestParams();
				params.addHeader("app-requested-with", "isApp");
				params.addHeader("tokenId", MyApplication.getInstance().getME()
						.getTokenId());

				params.addBodyParameter("file1", file_upload);
				params.addBodyParameter("ddid", ddid);
				params.addBodyParameter("logintpye", "app");

				String url = ConstantHelper.IP + "/base/upLoad!doUploadFile.do";
				// 20000 ms for the upload calls, against 10000 ms for the order-state calls.
				http.configCurrentHttpCacheExpiry(20 * 1000);
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								error.printStackTrace();
								Log.e("upload 获取接口异常:", msg
										+ error.getExceptionCode()
										+ error.getMessage());
								mView.dissmissProgress();
								mView.showToast("访问失败");
							}

							@Override
							public void onSuccess(ResponseInfo<String> result) {
								mView.dissmissProgress();
								// A body of exactly 120 is handled by logging out; the view then
								// gets neither a toast nor loadingResult.
								if (result.result != null
										&& "120".equals(result.result)) {
									LogOutPresenter logOutPresenter = new LogOutPresenter(
											context);
									logOutPresenter.LogOut();
								} else {
									// The length test rejects an empty body and two-character
									// bodies such as {} before parsing; those report 上传失败 and
									// false.
									if (result.result != null
											&& result.result.length() > 2) {
										Log.i("onSuccess", result.result);
										try {
											JSONObject jsonObject = new JSONObject(
													result.result);
											if (jsonObject.getBoolean("success")) {
												mView.showToast("上传成功");
												mView.loadingResult(true);
											} else {
												mView.showToast(jsonObject
														.getString("msg"));
												mView.loadingResult(false);
											}
										} catch (JSONException e) {
											// Malformed JSON or a missing success key reports
											// false here without any toast.
											e.printStackTrace();
											mView.loadingResult(false);
										}
									} else {
										mView.showToast("上传失败");
										mView.loadingResult(false);
									}
								}
							}
						});
			} else {
				mView.showToast("文件不存在");
			}
		} else {
			mView.showToast("没有网络");
		}
	}

	/**
	 * Posts an operation for order ddid and jdrid. The three values go in the query string
	 * although the method is POST, and none is checked for emptiness first.
	 */
	public void updateState(String orderOperate, String ddid, String jdrid) {
		if (NetWorkUtil.isAvailableNetWork(context)) {
			mView.showProgress();
			RequestParams params = new RequestParams();
			params.addHeader("app-requested-with", "isApp");
			params.addHeader("tokenId", MyApplication.getInstance().getME()
					.getTokenId());

			params.addQueryStringParameter("orderOperate", orderOperate);
			params.addQueryStringParameter("ddid", ddid);
			params.addQueryStringParameter("jdrid", jdrid);

			String url = ConstantHelper.IP + "/cusm/order!updateOrderInfoBySJApp.do";
			// 10000 ms expiry for this state change.
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String message) {
							error.printStackTrace();
							Log.e("获取接口异常:", message + error.getExceptionCode()
									+ error.getMessage());
							mView.dissmissProgress();
							mView.showToast("访问失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mView.dissmissProgress();
							if (responseInfo.result != null
									&& "120".equals(responseInfo.result)) {
								LogOutPresenter logOutPresenter = new LogOutPresenter(
										context);
								logOutPresenter.LogOut();
							} else {
								if (responseInfo.result != null
										&& responseInfo.result.length() > 2) {
									Log.i("onSuccess", responseInfo.result);
									try {
										JSONObject jsonObject = new JSONObject(
												responseInfo.result);
										// Success toasts 确认成功; a false flag shows the server's msg
										// instead, and a missing msg then throws into the catch
										// below.
										if (jsonObject.getBoolean("success")) {
											mView.showToast("确认成功");
											mView.loadingResult(true);
										} else {
											mView.showToast(jsonObject
													.getString("msg"));
											mView.loadingResult(false);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										mView.showToast("异常");
										mView.loadingResult(false);
									}
								} else {
									// Short or empty bodies toast 更改失败 and report false.
									mView.showToast("更改失败");
									mView.loadingResult(false);
								}
							}
						}

					});
		} else {
			mView.showToast("没有网络");
		}
	}

	/**
	 * 上传 集装箱号，上传照片
	 */
	public void uploadContainerno(String ddid, String containerno,
			List<String> list_path, String orderOperate, String sealno,
			String othercontainerno, String othersealno, boolean rightHasTgh) {

		// Only ddid, orderOperate and a non-empty path list are required; containerno, sealno and
		// the other values are not checked.
		if (TextUtils.isEmpty(ddid) || list_path.size() < 1
				|| TextUtils.isEmpty(orderOperate)) {
			mView.showToast("params is empty!");
			return;
		}

		if (NetWorkUtil.isAvailableNetWork(context)) {
			// The try covers request building and image encoding. An exception while decoding or
			// compressing any image toasts 提交失败 and dismisses the progress shown next, and nothing
			// is sent.
			try {

				mView.showProgress();
				RequestParams params = new RequestParams();
				params.addHeader("app-requested-with", "isApp");
				params.addHeader("tokenId", MyApplication.getInstance().getME()
						.getTokenId());

				params.addBodyParameter("ddid", ddid);
				params.addBodyParameter("containerno", containerno);
				params.addBodyParameter("postType", "2");
				params.addBodyParameter("orderOperate", orderOperate);
				params.addBodyParameter("sealno", sealno);
				// The two other* fields are added only when rightHasTgh is true; otherwise they
				// are absent from the body.
				if (rightHasTgh) {
					params.addBodyParameter("othercontainerno", othercontainerno);
					params.addBodyParameter("othersealno", othersealno);
				}

				// images are sent as a comma-separated list of Base64 JPEGs
				String files = "";

				// Each path goes to ConvertToBitmap with 400, 400, is compressed as JPEG at
				// quality 100, Base64-encoded and appended with a trailing comma. Two images give
				// A,B, with the last comma kept. Base64.DEFAULT output also carries line breaks
				// inside each item.
				for (int i = 0; i < list_path.size(); i++) {

					Bitmap tBitmap = ConvertToBitmap.convertToBitmap(
							list_path.get(i), 400, 400);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					tBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					byte[] b = baos.toByteArray();
					String file_path = new String(Base64.encode(b, Base64.DEFAULT));

					files+=file_path+",";
				}

				params.addBodyParameter("files", files);

				// The log shows the path list, not the encoded data, so the large files string is
				// not printed.
				Log.i("#####", "ddid:" + ddid + "  containerno:" + containerno
						+ "  files:" + list_path.toString() + "  orderOperate:"
						+ orderOperate + "  sealno:" + sealno);

				// Same batch endpoint as uploadMoney; postType 2 and orderOperate tell the
				// requests apart.
				String url = ConstantHelper.IP + "/base/upLoad!doUploadBatchFile.do";

				http.configCurrentHttpCacheExpiry(20 * 1000);
				http.send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error, String message) {
								error.printStackTrace();
								Log.e("uploadContainerno 获取接口异常:", message + error.getExceptionCode()
										+ error.getMessage());
								mView.dissmissProgress();
								mView.showToast("访问失败");
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								mView.dissmissProgress();
								if (responseInfo.result != null
										&& "120".equals(responseInfo.result)) {
									LogOutPresenter logOutPresenter = new LogOutPresenter(
											context);
									logOutPresenter.LogOut();
								} else if (responseInfo.result != null
										&& responseInfo.result.length() > 2) {
									Log.i("onSuccess", responseInfo.result);
									try {
										JSONObject jsonObject = new JSONObject(
												responseInfo.result);
										if (jsonObject.getBoolean("success")) {
											// For getContainer, every outcome (success, false
											// flag, parse error or short body) goes to
											// afterUploadContainerno; any other operation uses
											// loadingResult. None of these paths shows a toast.
											if ("getContainer"
													.equals(orderOperate)) {
												mView.afterUploadContainerno(true);
											} else {
												mView.loadingResult(true);
											}
										} else {
											if ("getContainer"
													.equals(orderOperate)) {
												mView.afterUploadContainerno(false);
											} else {
												mView.loadingResult(false);
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
										if ("getContainer".equals(orderOperate)) {
											mView.afterUploadContainerno(false);
										} else {
											mView.loadingResult(false);
										}
									}
								} else {
									if ("getContainer".equals(orderOperate)) {
										mView.afterUploadContainerno(false);
									} else {
										mView.loadingResult(false);
									}
								}
							}
						});
			} catch (Exception e) {

				mView.showToast("提交失败");
				mView.dissmissProgress();
			}
		} else {
			mView.showToast("没有网络");
		}
	}

	/**
	 * Submits a cost amount with photos for order ddid. It uses the batch upload endpoint with
	 * fixed postType 9, costtype 2 and orderOperate sendHasOrderCost, and encodes images exactly
	 * as uploadContainerno does.
	 */
	public void uploadMoney(String amt, String ddid, List<String> list_path) {
		if (TextUtils.isEmpty(amt) || TextUtils.isEmpty(ddid)
				|| list_path.size() < 1) {
			mView.showToast("params is empty!");
			return;
		}
		if (NetWorkUtil.isAvailableNetWork(context)) {
			mView.showProgress();
			RequestParams params = new RequestParams();
			params.addHeader("app-requested-with", "isApp");
			params.addHeader("tokenId", MyApplication.getInstance().getME()
					.getTokenId());

			params.addBodyParameter("postType", "9");
			params.addBodyParameter("amt", amt);
			params.addBodyParameter("ddid", ddid);
			params.addBodyParameter("costtype", "2");
			params.addBodyParameter("orderOperate", "sendHasOrderCost");

			// Built the same way as in uploadContainerno: one Base64 JPEG per path, each followed
			// by a comma.
			String files = "";

			for (int i = 0; i < list_path.size(); i++) {

				Bitmap tBitmap = ConvertToBitmap.convertToBitmap(
						list_path.get(i), 400, 400);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				tBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				String file_path = new String(Base64.encode(b, Base64.DEFAULT));
				
				files+=file_path+",";
			}
			params.addBodyParameter("files", files);

			Log.i("#####", "*****" + amt + "*****" + ddid + "*****"
					+ list_path.toString());

			String url = ConstantHelper.IP + "/base/upLoad!doUploadBatchFile.do";
			
			http.configCurrentHttpCacheExpiry(20 * 1000);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String message) {
							error.printStackTrace();
							Log.e(" 获取接口异常:", message + error.getExceptionCode()
									+ error.getMessage());
							mView.dissmissProgress();
							mView.showToast("访问失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mView.dissmissProgress();
							if (responseInfo.result != null
									&& "120".equals(responseInfo.result)) {
								LogOutPresenter logOutPresenter = new LogOutPresenter(
										context);
								logOutPresenter.LogOut();
							} else {
								Log.i("onSuccess", responseInfo.result);
								if (responseInfo.result != null
										&& responseInfo.result.length() > 2) {
									Log.i("onSuccess", responseInfo.result);
									try {
										JSONObject jsonObject = new JSONObject(
												responseInfo.result);
										// msg is read before success, so a reply without msg falls
										// into the catch. The catch and the short-body branch only
										// toast; loadingResult is not called on those paths.
										String msg = jsonObject
												.getString("msg");
										// The server's msg is toasted on both outcomes; only the
										// flag passed to loadingResult differs.
										if (jsonObject.getBoolean("success")) {
											mView.showToast(msg);
											mView.loadingResult(true);
										} else {
											mView.showToast(msg);
											mView.loadingResult(false);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										mView.showToast("数据解析异常");
									}
								} else {
									mView.showToast("提交失败");
								}
							}
						}
					});
		} else {
			mView.showToast("没有网络");
		}

	}

	/**
	 * Sends orderOperate sendOrderCost for order ddid to the same order-update endpoint as
	 * updateState. Here the values are body parameters, with no amount or photos, and the reply is
	 * handled as in uploadMoney.
	 */
	public void uploadNoMoney(String ddid) {

		if (TextUtils.isEmpty(ddid)) {
			mView.showToast("params is empty!");
			return;
		}
		if (NetWorkUtil.isAvailableNetWork(context)) {
			mView.showProgress();
			RequestParams params = new RequestParams();
			params.addHeader("app-requested-with", "isApp");
			params.addHeader("tokenId", MyApplication.getInstance().getME()
					.getTokenId());

			params.addBodyParameter("ddid", ddid);
			params.addBodyParameter("orderOperate", "sendOrderCost");

			String url = ConstantHelper.IP + "/cusm/order!updateOrderInfoBySJApp.do";
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String message) {
							error.printStackTrace();
							Log.e(" 获取接口异常:", message + error.getExceptionCode()
									+ error.getMessage());
							mView.dissmissProgress();
							mView.showToast("访问失败");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							mView.dissmissProgress();
							if (responseInfo.result != null
									&& "120".equals(responseInfo.result)) {
								LogOutPresenter logOutPresenter = new LogOutPresenter(
										context);
								logOutPresenter.LogOut();
							} else {
								// Printed to stdout before the length check, in addition to the
								// Log.i below.
								System.out.println(responseInfo.result);
								if (responseInfo.result != null
										&& responseInfo.result.length() > 2) {
									Log.i("onSuccess", responseInfo.result);
									try {
										JSONObject jsonObject = new JSONObject(
												responseInfo.result);
										String msg = jsonObject
												.getString("msg");
										if (jsonObject.getBoolean("success")) {
											mView.showToast(msg);
											mView.loadingResult(true);
										} else {
											mView.showToast(msg);
											mView.loadingResult(false);
										}
									} catch (JSONException e) {
										e.printStackTrace();
										mView.showToast("数据解析异常");
									}
								} else {
									mView.showToast("提交失败");
								}
							}
						}

					});
		} else {
			mView.showToast("没有网络");
		}

	}
}
