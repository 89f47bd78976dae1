/*
 * Shows the current user's historical orders in a pull-to-refresh list and lets the user open an
 * order's evaluation or detail screen. onCreate builds the list and adapter, wires the click
 * handlers, and asks HistoryOrderPresenter for the orders. The presenter answers through the
 * IDaiJieDanView callbacks: showProgress and dissmissProgress bracket the request, and loadingData
 * fills orderList, which the adapter and click handlers share. Refresh and load-more gestures both
 * re-issue the same presenter query.
 */
package com.landelio.car.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelio.car.MyApplication;
import com.landelio.car.R;
import com.landelio.car.adapter.DaiYunShuAdapter;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.entity.IDaiJieDanView;
import com.landelio.car.presenter.HistoryOrderPresenter;
import com.landelio.car.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderActivity extends BaseActivity implements IDaiJieDanView,View.OnClickListener,XListView.IXListViewListener {

    private XListView lv_historyorder;
    private TextView tv_back;
    HistoryOrderPresenter preseter = null;
    /**
     * Backing data for the adapter and for both click handlers; it is only refilled in loadingData
     * and is never replaced, so references to it stay valid.
     */
    private List<DaiJieDanEntity> orderList = new ArrayList<DaiJieDanEntity>();
    private DaiYunShuAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_history_order);
        initView();
        // The adapter is created before the listener and the presenter are set up, so any
        // loadingData callback already has an adapter to notify.
        adapter = new DaiYunShuAdapter(this,orderList,true);
        lv_historyorder.setPullRefreshEnable(true);
        lv_historyorder.setPullLoadEnable(true);
        lv_historyorder.setXListViewListener(this);
        lv_historyorder.setAdapter(adapter);
        itemClick(lv_historyorder);
        preseter = new HistoryOrderPresenter(this,this);
        if(preseter!=null)
            preseter.queryHistoryOrderForApp("8", "9", MyApplication.getInstance().getME().getUserid());
    }

    private void initView() {
        lv_historyorder = (XListView)findViewById(R.id.lv_historyorder);
        tv_back = (TextView)findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Registers two handlers on the same list: a tap opens a choice dialog, and a long press goes
     * straight to the detail screen. The long-press handler returns true so the press is consumed.
     */
    public void itemClick(ListView list) {
        AdapterView.OnItemClickListener content_item_listener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Item positions from this list are one higher than orderList indices, so position
                // 1 maps to orderList index 0.
                DaiJieDanEntity entity=orderList.get(position-1);
                showChoiceDialog(entity);
            }
        };
        list.setOnItemClickListener(content_item_listener);

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DaiJieDanEntity entity = orderList.get(position-1);
                Intent intent = new Intent(HistoryOrderActivity.this,OrderInfoDetailsActivity.class);
                intent.putExtra("OrderInfo",entity);
                startActivity(intent);
                return true;
            }
        });

    }

    /**
     * Both dialog choices pass the same entity under the "OrderInfo" extra and differ only in the
     * target activity.
     */
    private void showChoiceDialog(final DaiJieDanEntity entity)
    {
        final String []  items ={"评价","详情"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the chosen entry in items: 0 opens MyViewActivity, and 1
                // opens OrderInfoDetailsActivity.
                if(which == 0)
                {
                    Intent intent = new Intent(HistoryOrderActivity.this,MyViewActivity.class);
                    intent.putExtra("OrderInfo",entity);
                    startActivity(intent);
                }else if(which == 1)
                {
                    Intent intent = new Intent(HistoryOrderActivity.this,OrderInfoDetailsActivity.class);
                    intent.putExtra("OrderInfo",entity);
                    startActivity(intent);
                }
            }
        }).show();
    }


    @Override
    public void loadingResult(boolean res) {

    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void dissmissProgress() {
        dismissProgressDialog();
        // Both the refresh and the load-more indicators are stopped, because this one callback
        // ends a request started by either gesture.
        lv_historyorder.stopRefresh();
        lv_historyorder.stopLoadMore();
    }

    @Override
    public void showToast(String tips) {
        showShortToast(tips);
    }

    @Override
    public void loadingData(List<DaiJieDanEntity> list) {
        // Replaces the list contents in place rather than appending. A null result leaves the list
        // empty, and the adapter is still notified so the screen clears.
        orderList.clear();
        if(list!=null)
        orderList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Re-runs the same query with the same arguments and user id that onCreate uses.
        if(preseter!=null)
            preseter.queryHistoryOrderForApp("8", "9", MyApplication.getInstance().getME().getUserid());
    }

    @Override
    public void onLoadMore() {
        // Issues exactly the same query as onRefresh. Because loadingData clears first, the result
        // replaces the shown list instead of extending it.
        if(preseter!=null)
            preseter.queryHistoryOrderForApp("8", "9", MyApplication.getInstance().getME().getUserid());
    }
}
