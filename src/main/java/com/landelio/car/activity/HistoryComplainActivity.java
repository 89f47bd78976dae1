/*
 * Complaint screen for one order. ComplainPresenter loads the complaint reasons, and
 * loadingListResult wraps each one in a ComplainChoiceEntity shown through ComplainAdapter.
 * Tapping an item makes it the one checked choice, enables the commit button and shows a free-text
 * field. Commit asks for confirmation and then sends the order id, the chosen reason id and the
 * trimmed text through presenter.saveComplain. The presenter reports back through IComplainView,
 * and a true loadingResult closes the screen.
 */
package com.landelio.car.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.landelio.car.R;
import com.landelio.car.adapter.ComplainAdapter;
import com.landelio.car.entity.ComplainChoiceEntity;
import com.landelio.car.entity.ComplainEntity;
import com.landelio.car.entity.IComplainView;
import com.landelio.car.presenter.ComplainPresenter;
import com.landelio.car.utils.DptopxUtils;
import com.landelio.car.view.XWEditText;

import java.util.ArrayList;
import java.util.List;

public class HistoryComplainActivity extends BaseActivity implements
		OnClickListener, IComplainView {
	private ListView lv_complain;
	private ComplainAdapter adapter;
	private Button bt_commit;
	private Button back;
	private boolean isChoice = false;
	private ComplainPresenter presenter;
	private List<ComplainChoiceEntity> choiceList;
	private XWEditText et_view;
	/**
	 * Order id from the "ddid" extra; it stays empty when the intent has no extras.
	 */
	private String ddid = "";
    /**
     * Index of the checked item, or -1 before the first tap.
     */
    private int clickPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complain);
		if (getIntent().getExtras() != null)
			ddid = getIntent().getExtras().getString("ddid");
		initView();
		// The adapter holds this same list, so the clear and add calls in loadingListResult appear
		// after notifyDataSetChanged.
		choiceList = new ArrayList<ComplainChoiceEntity>();
		presenter = new ComplainPresenter(this, this);
		adapter = new ComplainAdapter(this, choiceList);
		lv_complain.setAdapter(adapter);
		if (presenter != null)
			presenter.getComplainList();
		lv_complain.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setEnable();
                // Unchecks the previous choice so only one item stays checked; for example,
                // tapping 0 and then 2 sets item 0 false and item 2 true.
                if (clickPosition != -1 && position<choiceList.size()) {//更改原来的点击项
                    choiceList.get(clickPosition).setCheck(false);
                }
                if (position < choiceList.size()) {
                    // 更改现在点击项的状态
                    choiceList.get(position).setCheck(true);
                }
                adapter.notifyDataSetChanged();
                clickPosition = position;
			}
		});
	}

	private void setEnable() {
		// The body runs on the first tap only; later taps leave the button and text field as they
		// are.
		if (!isChoice) {
			isChoice = true;
			bt_commit.setEnabled(true);
			bt_commit.setBackgroundResource(R.drawable.shape_blue);
			et_view.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		back = (Button) findViewById(R.id.back);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		lv_complain = (ListView) findViewById(R.id.lv_complain);
		et_view = (XWEditText) findViewById(R.id.et_view);
		back.setOnClickListener(this);
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.bt_commit:
			// Commit does nothing until an item has been tapped.
			if (isChoice && presenter != null && clickPosition != -1) {
				String complainid = choiceList.get(clickPosition).getEntity().getId();
				showTipsDialog(complainid);
			}
			break;
		default:
			break;
		}
	}



	private void showTipsDialog(final String complainid) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(HistoryComplainActivity.this);
		dialog.setTitle("提示")
				.setMessage("是否确定投诉？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", 	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs only for the positive button; the negative button has a null
						// listener, so it just dismisses the dialog.
						presenter.saveComplain(ddid, complainid, et_view.getText().toString().trim());
					}
				}).show();

	}

	/**
	 * Sets the ListView's height to the height of all its rows: it adds each row's measured
	 * height, the dividers between rows and a fixed 140 dp. For example, 3 rows of 100 px with 2
	 * px dividers give 300 + 4 px plus 140 dp in pixels. With no rows the divider term is minus
	 * one divider height.
	 */
	public void setListViewHeight(ListView listView) {
		ComplainAdapter listAdapter = (ComplainAdapter) listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1)
							+ DptopxUtils.dip2px(this, 140));
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void loadingListResult(List<ComplainEntity> data) {
		// A null list is treated as empty: the choices are cleared and the height is computed
		// again.
		if (data != null) {
			choiceList.clear();
			for (ComplainEntity en : data) {
				ComplainChoiceEntity entity = new ComplainChoiceEntity();
				entity.setCheck(false);
				entity.setEntity(en);
				choiceList.add(entity);
			}
			setListViewHeight(lv_complain);
			adapter.notifyDataSetChanged();
		} else {
			choiceList.clear();
			setListViewHeight(lv_complain);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void loadingResult(boolean result) {
		// Only success closes the screen; on failure it stays open for another try.
		if (result)
			finish();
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

}
