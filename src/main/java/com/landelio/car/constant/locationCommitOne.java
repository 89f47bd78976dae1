/*
 * Takes a one-off location upload tagged with a type string. It starts the AMap client with a
 * 10-second interval. On the first fix without an error, it sends latitude, longitude, user id and
 * type through LocationPresenter and then destroys the client. Fixes marked as errors are skipped,
 * so the client keeps trying every 10 seconds until one succeeds or destory is called. Upload
 * results come back through the ILoginView callbacks.
 */
package com.landelio.car.constant;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.landelio.car.MyApplication;
import com.landelio.car.entity.ILoginView;
import com.landelio.car.entity.LocationEntity;
import com.landelio.car.entity.VersionEntity;
import com.landelio.car.presenter.LocationPresenter;
import com.landelio.car.utils.Utils;

public class locationCommitOne implements AMapLocationListener,ILoginView {
	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;
	private Context context;
	/**
	 * Static and shared by all instances; each constructor replaces it with a presenter bound to
	 * the newest instance.
	 */
	public static LocationPresenter locationPresenter;
	private static String TAG = "locationApplicationBeanError";
	private String type;	//启动定位的界面
	/**
	 * Bound to the constructing thread's Looper, so location callbacks are handled on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// 定位成功
			case Utils.MSG_LOCATION_FINISH:
				AMapLocation loc = (AMapLocation) msg.obj;
				LocationEntity result = Utils.getLocation(loc,
						new LocationEntity());
				if (!result.isError()) {
					//上传位置
					commitLocation(result.getLatitude(), result.getLongitude(),type);
				}
				break;
			default:
				break;
			}
		}
	};
	public locationCommitOne(Context context, String type) {
		this.context = context;
		this.type = type;
		locationPresenter = new LocationPresenter(context,this);
		mLocationClient = new AMapLocationClient(context);
		// 初始化参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mLocationClient.setLocationListener(this);
		initOption();
	}
	
	private void initOption() {
		// 设置定位模式为高精度模式
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		
		// 设置返回地址信息
		mLocationOption.setNeedAddress(true);
		// 设置不只定位一次
		mLocationOption.setOnceLocation(false);
		// 设置强制刷新WIFI
		mLocationOption.setWifiActiveScan(true);
		// 设置不允许模拟位置
		mLocationOption.setMockEnable(false);
		
		// 10000 ms is a fix every 10 seconds, until the first upload stops the client.
		mLocationOption.setInterval(10000);//单位毫秒
		// 设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}
	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (null != loc) {
			Message msg = mHandler.obtainMessage();
			msg.obj = loc;
			msg.what = Utils.MSG_LOCATION_FINISH;
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Destroying right after the call ends tracking after one upload. The user id must already be
	 * set in the application.
	 */
	private void commitLocation(String latitude,String longitude,String type) {

		if(locationPresenter == null)
		locationPresenter = new LocationPresenter(context,this);
		locationPresenter.commitLocation(latitude, longitude, MyApplication.getInstance().getME().getUserid(),type);
		destory();
	}
	
	/**
	 * A fix already queued in the Handler can still arrive after this call. Destroying again then
	 * finds the client null and does nothing.
	 */
	public void destory() {
		if (null != mLocationClient) {
			mLocationClient.onDestroy();
			mLocationClient = null;
			mLocationOption = null;
		}
	}

	@Override
	public void showProgress() {
	}

	@Override
	public void dissmissProgress() {
	}

	@Override
	public void showToast(String tips) {
		Toast.makeText(context,tips, Toast.LENGTH_LONG).show();
	}

	@Override
	public void loadingResult(boolean result) {
		if(result){
			Log.e(TAG, "**************************上传成功");
		}else {
			Log.e(TAG, "**************************上传失败");
		}
	}

	@Override
	public void loadingUpdateResult(VersionEntity entity) {

	}
}
