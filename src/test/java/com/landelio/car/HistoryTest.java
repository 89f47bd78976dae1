/*
 * Drives the history jobs under Robolectric against the shared stub server, which the base class
 * resets before each test. Each test signs driver 1001 in, reaches the history list through the
 * main screen's right header button, then opens a details, evaluation or complaint screen from a
 * row and checks both what the screen shows and what the server recorded. Rows, tags and texts are
 * found by the text they show rather than by position. Helpers hand back the started intent or the
 * built screen so that each test decides what to open next. Assertions on the last evaluation rely
 * on the test's own submission being the newest one the server stored.
 */
package com.landelio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.landelio.car.activity.HistoryComplainActivity;
import com.landelio.car.activity.HistoryEvaluateCannotActivity;
import com.landelio.car.activity.HistoryEvaluateHasActivity;
import com.landelio.car.activity.HistoryOrderActivity;
import com.landelio.car.activity.MainActivity;
import com.landelio.car.activity.MyViewActivity;
import com.landelio.car.activity.OrderInfoDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** History jobs: history orders, both evaluations, viewing an evaluation, complaints. */
public class HistoryTest extends AppTest {

	@Test
	public void historyListsFinishedOrdersWithTheirEvaluateArea() {
		HistoryOrderActivity history = openHistory();
		String t = texts(history);
		// One seeded order must be missing from the history list while the other two are shown.
		assertTrue(t.contains("DD201706120012") && t.contains("DD201706120013") && !t.contains("DD201706120011"));
		assertTrue(t.contains("未评价") && t.contains("已评价"));
		// Item 1 of the row dialog is 详情, so the intent returned here names the details screen.
		Intent details = choose(history, "DD201706120013", 1);
		Activity info = open(OrderInfoDetailsActivity.class, details);
		assertEquals("DD201706120013", text(info, R.id.tv_ddid));
		// Opened from history, the details screen hides the take-order button.
		assertEquals(View.GONE, info.findViewById(R.id.bt_post_order).getVisibility());
	}

	@Test
	public void simpleEvaluationIsStoredOnTheServer() {
		// Item 0 of the row dialog is 评价, which starts the simple evaluation screen.
		Intent view = choose(openHistory(), "DD201706120012", 0);
		MyViewActivity my = open(MyViewActivity.class, view);
		((RatingBar) my.findViewById(R.id.rb_ratingBar)).setRating(0);
		// A zero rating is submitted first: after the confirmation the screen must refuse it with
		// a toast, stay open and leave the order's isjudge at "0".
		click(my, R.id.bt_commit);
		confirm("是否确定提交评价？");
		waitFor(() -> "请选择评分".equals(toast()));
		assertFalse(my.isFinishing());
		assertEquals("0", server.order("DD201706120012").getString("isjudge"));
		((RatingBar) my.findViewById(R.id.rb_ratingBar)).setRating(3);
		set(my, R.id.et_view, "准时装货");
		click(my, R.id.bt_commit);
		confirm("是否确定提交评价？");
		// The screen finishing is the sign that the server accepted; the toast is checked only
		// afterwards.
		waitFor(my::isFinishing);
		assertEquals("评价成功", toast());
		JSONObject e = lastEvaluation();
		assertEquals("evaluation", e.getString("kind"));
		assertEquals("DD201706120012", e.getString("orderid"));
		assertEquals(3.0, e.getDoubleValue("score"), 0);
		assertEquals("准时装货", e.getString("content"));
		// Once the evaluation is stored, the order's isjudge becomes "1".
		assertEquals("1", server.order("DD201706120012").getString("isjudge"));
	}

	@Test
	public void evaluateTheShipperSendsOnlyTheChosenTags() {
		HistoryOrderActivity history = openHistory();
		// The row's evaluate area reading 未评价 must open HistoryEvaluateCannotActivity; the cast
		// fails if a different screen opens.
		HistoryEvaluateCannotActivity judge = (HistoryEvaluateCannotActivity) evaluateArea(history, "DD201706120012", "未评价");
		// The shipper's profile arrives in a later reply, so the test waits for it before reading
		// the screen.
		waitFor(() -> texts(judge).contains("陈经理"));
		String t = texts(judge);
		assertTrue(t.contains("13900000000") && t.contains("1单") && t.contains("付款及时") && t.contains("装货高效"));
		click(judge, R.id.tv_complain);
		// The complaint link only starts an intent here; the test stays on the evaluation screen.
		Intent complain = nextActivity(judge);
		assertEquals(HistoryComplainActivity.class.getName(), complain.getComponent().getClassName());
		assertEquals("DD201706120012", complain.getStringExtra("ddid"));
		// The second tap on 装货高效 unselects it, so only 信息准确 stays chosen and the recorded tags
		// hold a single code.
		tag(judge, "信息准确").performClick();
		tag(judge, "装货高效").performClick();
		tag(judge, "装货高效").performClick();
		((RatingBar) judge.findViewById(R.id.rb_big)).setRating(4);
		click(judge, R.id.bt_commit);
		confirm("是否确定评价？");
		waitFor(judge::isFinishing);
		assertEquals("评价成功", toast());
		JSONObject e = lastEvaluation();
		// The evaluation is recorded under userid 2001, not under the signed-in driver 1001.
		assertEquals("2001", e.getString("userid"));
		assertEquals("DD201706120012", e.getString("orderid"));
		assertEquals(4.0, e.getDoubleValue("score"), 0);
		assertEquals("[\"32\"]", e.getJSONArray("tags").toJSONString());
		// Tapping the view that reads 下拉刷新 reloads the list, and the row's label then switches to
		// 已评价.
		clickText(history, "下拉刷新");
		waitFor(() -> "已评价".equals(text(row(history, "DD201706120012"), R.id.tv_evaluate)));
	}

	@Test
	public void evaluatingWithoutTheShippersProfileIsRefused() {
		// Points the order at a shipper the seeded server does not have, so the profile reply
		// comes back empty.
		server.order("DD201706120012").put("fbr", "2999");
		HistoryEvaluateCannotActivity judge = (HistoryEvaluateCannotActivity) evaluateArea(openHistory(), "DD201706120012", "未评价");
		// The latest dialog taken right after the screen opens is its loading dialog.
		android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing()); // the server's reply has come: no such shipper
		assertEquals("", text(judge, R.id.tv_name));
		// Counting the evaluations before the tap lets the test prove that nothing was posted.
		int before = server.evaluations.size();
		click(judge, R.id.bt_commit);
		confirm("是否确定评价？");
		// The refusal toast is read without waiting, so it is shown before any request is made.
		assertEquals("没有司机信息，请重新获取", toast());
		assertEquals(before, server.evaluations.size());
		assertFalse(judge.isFinishing());
	}

	@Test
	public void viewAnEvaluationAndComplain() {
		// The evaluate area reading 已评价 opens HistoryEvaluateHasActivity instead.
		HistoryEvaluateHasActivity has = (HistoryEvaluateHasActivity) evaluateArea(openHistory(), "DD201706120013", "已评价");
		waitFor(() -> texts(has).contains("刘小姐"));
		String t = texts(has);
		// This screen writes the order count as "1 单", with a space, unlike the other evaluation
		// screen.
		assertTrue(t.contains("13900000002") && t.contains("1 单") && t.contains("付款及时") && t.contains("信息准确"));
		assertFalse(t.contains("装货高效"));
		assertEquals(5.0, ((RatingBar) has.findViewById(R.id.rb_big)).getRating(), 0);
		click(has, R.id.tv_complain);
		HistoryComplainActivity c = open(HistoryComplainActivity.class, nextActivity(has));
		ListView lv = (ListView) c.findViewById(R.id.lv_complain);
		// The complaint reasons come from the server, four of them.
		waitFor(() -> lv.getCount() == 4);
		assertTrue(texts(c).contains("装货等待时间过长") && !texts(c).contains("司机迟到"));
		View commit = c.findViewById(R.id.bt_commit), text = c.findViewById(R.id.et_view);
		// Keeping the latest dialog lets assertSame show that the first commit opened none.
		AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		commit.performClick(); // no reason chosen yet: nothing happens
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(commit.isEnabled());
		assertEquals(View.GONE, text.getVisibility());
		// Choosing the reason at position 1 enables commit and shows the text field; the server
		// records complainid "2".
		shadowOf(lv).performItemClick(1);
		assertTrue(commit.isEnabled());
		assertEquals(View.VISIBLE, text.getVisibility());
		((TextView) text).setText("等了三小时");
		commit.performClick();
		confirm("是否确定投诉？");
		waitFor(c::isFinishing);
		assertEquals("投诉已提交", toast());
		JSONObject k = server.complaints.getJSONObject(server.complaints.size() - 1);
		assertEquals("DD201706120013", k.getString("orderid"));
		assertEquals("2", k.getString("complainid"));
		assertEquals("等了三小时", k.getString("content"));
	}

	/** Signs in as 1001, taps 历史订单 on the main screen and waits for the list. */
	private HistoryOrderActivity openHistory() {
		signIn("1001");
		MainActivity main = open(MainActivity.class, null);
		// The tap may start other activities before the history one.
		click(main, R.id.tv_rightlead);
		Intent i = nextActivity(main);
		// The started-activity queue is drained until the history intent; if it is never found, i
		// ends null and the screen is built without an intent.
		while (i != null && !HistoryOrderActivity.class.getName().equals(i.getComponent().getClassName()))
			i = nextActivity(main);
		HistoryOrderActivity h = open(HistoryOrderActivity.class, i);
		waitFor(() -> texts(h).contains("DD201706120013"));
		return h;
	}

	/** The list row showing this order. */
	private static View row(HistoryOrderActivity h, String ddid) {
		// Only the child views currently laid out are searched, so the order must be visible on
		// screen.
		ListView lv = (ListView) h.findViewById(R.id.lv_historyorder);
		for (int p = 0; p < lv.getChildCount(); p++)
			if (find(lv.getChildAt(p), ddid) != null)
				return lv.getChildAt(p);
		throw new AssertionError("no row " + ddid);
	}

	/** Taps the row and picks item `which` (0 评价, 1 详情) of the dialog; returns the started intent. */
	private static Intent choose(HistoryOrderActivity h, String ddid, int which) {
		ListView lv = (ListView) h.findViewById(R.id.lv_historyorder);
		View r = row(h, ddid);
		// The position comes from the row's view, so the item click matches the row found by its
		// text.
		lv.performItemClick(r, lv.getPositionForView(r), 0);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Checking both dialog items makes a changed menu fail here instead of opening the wrong
		// screen.
		assertEquals("评价", d.getListView().getAdapter().getItem(0));
		assertEquals("详情", d.getListView().getAdapter().getItem(1));
		shadowOf(d).clickOnItem(which);
		// nextActivity takes the intent out of the queue.
		return nextActivity(h);
	}

	/** Taps the evaluate area of the row (reading `label`) and builds the screen it opens. */
	private static Activity evaluateArea(HistoryOrderActivity h, String ddid, String label) {
		View area = row(h, ddid).findViewById(R.id.ll_evaluate);
		assertEquals(View.VISIBLE, area.getVisibility());
		assertEquals(label, text(area, R.id.tv_evaluate));
		area.performClick();
		return open(nextActivity(h));
	}

	private static View tag(Activity a, String title) {
		// Tags are looked up by title inside ll_container_tohim; an unknown title returns null and
		// fails at the click.
		return find(a.findViewById(R.id.ll_container_tohim), title);
	}

	private static void clickText(Activity a, String text) {
		find(a.getWindow().getDecorView(), text).performClick();
	}

	/**
	 * Depth-first, returns the first view whose whole text matches; unlike texts(), it ignores
	 * visibility.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	private static JSONObject lastEvaluation() {
		// The server appends evaluations, so the last entry is the newest.
		return server.evaluations.getJSONObject(server.evaluations.size() - 1);
	}
}
