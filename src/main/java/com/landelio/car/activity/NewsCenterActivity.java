/*
 * Lists the current user's messages. The list is fetched once on creation, and results arrive in
 * loadingListResult. newsList is the same list instance the adapter displays, so results are
 * copied into it in place and the adapter is then notified.
 */
package com.landelio.car.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.adapter.NewsAdapter;
import com.landelio.car.entity.INewsView;
import com.landelio.car.entity.NewsEntity;
import com.landelio.car.presenter.NewsPresenter;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息中心
 */
public class NewsCenterActivity extends BaseActivity implements
		View.OnClickListener,INewsView {

	private Button back;
	private ListView lv_news;
	private List<NewsEntity> newsList;
	private NewsPresenter presenter;
	private NewsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_center);
		initview();
		// The list must exist before the adapter is built around it.
		newsList = new ArrayList<NewsEntity>();
		presenter = new NewsPresenter(this, this);
		adapter = new NewsAdapter(this, newsList);
		lv_news.setAdapter(adapter);
		if (presenter != null) {
			presenter.getNews(MyApplication.getInstance().getME().getUserid());
		}
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	private void initview() {
		back = (Button) findViewById(R.id.back);
		lv_news = (ListView) findViewById(R.id.lv_news);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回键
			onBackPressed();
			break;
		}
	}

	@Override
	public void showProgress() {
		showProgressDialog();
	}

	@Override
	public void dissmissProgress() {
		dismissProgressDialog();
	}

	@Override
	public void showToast(String tips) {
		showShortToast(tips);
	}

	@Override
	public void loadingListResult(List<NewsEntity> data) {
		// A null result clears the list, so the screen shows no entries rather than stale ones;
		// non-null data replaces the old entries completely.
		if(data != null){
			newsList.clear();
			newsList.addAll(data);
			adapter.notifyDataSetChanged();
		}else{
			newsList.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadingResult(int result) {
		
	}
}
