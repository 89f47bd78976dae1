/*
 * Lets the user pick a bank name from the R.array.banks resource, sorted with a Chinese-locale
 * Collator so the names appear in pinyin order. The chosen name goes back to the caller as the
 * activity result and the screen closes; the back button returns with the default canceled result.
 */
package com.landelio.car.sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.landelio.car.R;
import com.landelio.car.activity.BaseActivity;

import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

/**
 * 开户行选择：按拼音排序的银行列表，选中后以"BANK"返回
 */
public class bankListActivtiy extends BaseActivity {
	@ViewInject(R.id.lv_bank)
	private ListView lv_bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bank_list);
		ViewUtils.inject(this);
		// final so the click listener reads the same array that was sorted and handed to the
		// adapter.
		final String[] banks = getResources().getStringArray(R.array.banks);
		Arrays.sort(banks, Collator.getInstance(Locale.CHINA));
		lv_bank.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, banks));
		lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes banks directly, since this plain ListView has no header rows.
				setResult(RESULT_OK, new Intent().putExtra("BANK", banks[position]));
				finish();
			}
		});
	}

	@OnClick(R.id.back)
	public void BtnClick(View v) {
		onBackPressed();
	}
}
