/*
 * Detail screen for one order. onCreate takes a DingDanShuJu parcel from the "data" extra, and
 * initview copies its fields into TextViews. The back button finishes the screen. The post button
 * runs FinishRefresh, an AsyncTask that sends a POST to IPAddressUtil.UPDATEORDERINFOR off the UI
 * thread and prints the status code to standard output, plus the body when the status is 200. The
 * user sees nothing when the request ends.
 */
package com.landelio.car.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.utils.DingDanShuJu;
import com.landelio.car.utils.IPAddressUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DingDanXiangQingActivity extends BaseActivity implements OnClickListener {

	private TextView qdwz;
	private TextView zdwz;
	private TextView fbsj;
	private TextView hw;
	private TextView gx;
	private TextView dj;
	private TextView sl;
	private TextView zl;
	private TextView gc;
	private TextView dz;
	private TextView lxr;
	private TextView dh;
	private TextView ddsj;
	private MyApplication myApplication=(MyApplication) getApplication();
	/**
	 * 运单数据实体类
	 */
	private DingDanShuJu dingDanShuJu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ding_dan_xiang_qing);
		// getExtras returns null when the intent has no extras, so this line needs a "data" entry
		// holding a DingDanShuJu parcel.
		dingDanShuJu=getIntent().getExtras().getParcelable("data");
		initview();
		
	}
	
	private void initview() {
		qdwz=(TextView) findViewById(R.id.qdwz);
		qdwz.setText(dingDanShuJu.getQdwz());
		zdwz=(TextView) findViewById(R.id.zdwz);
		zdwz.setText(dingDanShuJu.getZdwz());
		fbsj=(TextView) findViewById(R.id.fbsj);
		fbsj.setText(dingDanShuJu.getFbsj());
		hw=(TextView) findViewById(R.id.hw);
		hw.setText(dingDanShuJu.getHwmc());
		gx=(TextView) findViewById(R.id.gx);
		gx.setText(dingDanShuJu.getGxbh());
		dj=(TextView) findViewById(R.id.dj);
		dj.setText(dingDanShuJu.getYfje());
		sl=(TextView) findViewById(R.id.sl);
		sl.setText(dingDanShuJu.getSl());
		zl=(TextView) findViewById(R.id.zl);
		zl.setText(dingDanShuJu.getZl());
		findViewById(R.id.bt_backtologin).setOnClickListener(
				DingDanXiangQingActivity.this);
		findViewById(R.id.bt_post_order).setOnClickListener(
				DingDanXiangQingActivity.this);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_backtologin:
			finish();
			break;
		case R.id.bt_post_order:
			// A new task is made on every tap because an AsyncTask instance can be executed only
			// once; each tap sends another request.
			FinishRefresh fresh = new FinishRefresh();
			fresh.execute();
			break;
		default:
			break;
		}
	}
	
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			/**
			 * 下面的是返回当前系统的时间
			 */
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			formatter.format(curDate);

			String url = IPAddressUtil.UPDATEORDERINFOR;

			// The request carries no body or parameters; only the URL is sent.
			HttpPost request = new HttpPost(url);
			HttpResponse httpResponse;
			try {
				// Each run makes its own DefaultHttpClient; any network or parsing exception is
				// printed and the task still returns null.
				HttpClient httpClient = new DefaultHttpClient();
				httpResponse = httpClient.execute(request);
				System.out.println("返回码"
						+ httpResponse.getStatusLine().getStatusCode());
				// The response body is read only for status 200; other codes are just printed
				// above.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String retSrc = EntityUtils.toString(httpResponse
							.getEntity());
					System.out.println("返回的东西" + retSrc);
					System.out.println();

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}



}
