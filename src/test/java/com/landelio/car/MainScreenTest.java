/*
 * Exercises the main screen and its pending-order (待接单) list against the stub server. Each test
 * signs a seeded driver in, builds MainActivity through a kept controller and waits until the
 * pending list shows its four seeded orders. It then works the tabs, the side menu, the filter
 * dialogs, pull-to-refresh, taking an order, red bags and calling. Static state the app keeps
 * across activities is cleared before each test, so that a filter or refresh flag cannot carry
 * over. Rows are read from the child views the list has laid out, which is why the class asks for
 * a tall screen.
 */
package com.landelio.car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.landelio.car.activity.HistoryOrderActivity;
import com.landelio.car.activity.MainActivity;
import com.landelio.car.activity.OrderInfoDetailsActivity;
import com.landelio.car.activity.PersonalMainActivity;
import com.landelio.car.activity.RedBagActivity;
import com.landelio.car.constant.ManagerZdwz;
import com.landelio.car.fragment.DaijiedanFragment;
import com.landelio.car.fragment.DaiyunshuFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Main screen and the pending orders (待接单). A tall screen shows every pending row. */
@Config(qualifiers = "h1000dp")
public class MainScreenTest extends AppTest {
	/**
	 * The four seeded pending order numbers, in the order the list shows them at first.
	 */
	private static final String D1 = "DD201706120001", D2 = "DD201706120002", D3 = "DD201706120003", D4 = "DD201706120004";
	/**
	 * Controller of the current main screen, kept so that a test can pause and resume it.
	 */
	private ActivityController<MainActivity> mc;

	@Before
	public void resetStatics() throws Exception {
		// Static filter state outlives a test inside the same process, so it is cleared first.
		ManagerZdwz.clear();
		for (String f : new String[] { "zdwz", "gxbh" }) {
			// The two static fields are reached through reflection with setAccessible and set to
			// null.
			java.lang.reflect.Field fd = DaijiedanFragment.class.getDeclaredField(f);
			fd.setAccessible(true);
			fd.set(null, null);
		}
		// Both refresh flags start false, as in a fresh process.
		MainActivity.DaijiedanIsRefring = MainActivity.DaiyunshuIsRefring = false;
	}

	/** Signs the driver in, opens the main screen and waits for the pending list. */
	private MainActivity main(String userid) {
		signIn(userid);
		mc = build(MainActivity.class, null);
		final MainActivity m = mc.get();
		// main() only returns for a driver whose pending list shows four rows.
		waitFor(() -> shown(list(m, DaijiedanFragment.class)).size() == 4);
		return m;
	}

	private static ListView list(MainActivity m, Class<?> fragment) {
		// Fragments are matched by class; the to-transport fragment's list is also found under
		// lv_daijiedan. Returns null if no such fragment is attached.
		for (Fragment f : m.getSupportFragmentManager().getFragments())
			if (fragment.isInstance(f))
				return (ListView) f.getView().findViewById(R.id.lv_daijiedan);
		return null;
	}

	/** The order numbers of the rows the list shows. */
	private static List<String> shown(ListView lv) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Child views without tv_ddh are skipped.
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.tv_ddh);
			if (t != null)
				ids.add(t.getText().toString());
		}
		return ids;
	}

	private static View row(ListView lv, String ddid) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.tv_ddh);
			if (t != null && ddid.equals(t.getText().toString()))
				return lv.getChildAt(i);
		}
		throw new AssertionError(ddid + " not listed");
	}

	private static void tapRow(ListView lv, String ddid) {
		View v = row(lv, ddid);
		lv.performItemClick(v, lv.getPositionForView(v), 0);
	}

	/** Taps the pending row of an approved driver and opens the details screen it starts. */
	private OrderInfoDetailsActivity details(MainActivity m, String ddid) {
		tapRow(list(m, DaijiedanFragment.class), ddid);
		// The details screen starts only after an asynchronous reply; peek waits without taking
		// the intent out of the queue, which nextActivity then does.
		waitFor(() -> peek() != null);
		return open(OrderInfoDetailsActivity.class, nextActivity(m));
	}

	/** Picks an item of the single-choice dialog the label opens, confirms, and waits for the listed orders. */
	private static void filter(MainActivity m, int label, String item, String... expected) {
		click(m, label);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The item is chosen by its label; a label that is not offered gives index -1.
		shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(item));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ListView lv = list(m, DaijiedanFragment.class);
		// Waits for exactly the expected rows in order; with none given, as for 40HC, it waits for
		// an empty list.
		waitFor(() -> shown(lv).equals(Arrays.asList(expected)));
	}

	private static int bg(View v) {
		// The top-left pixel of the background bitmap tells the selected tab icon from the others;
		// a background that is not a BitmapDrawable fails the cast.
		return ((BitmapDrawable) v.getBackground()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void tabsMenuAndHistoryShortcut() {
		MainActivity m = main("1001");
		ViewPager pager = (ViewPager) m.findViewById(R.id.viewpager);
		// Tab 0 is selected at start, so its pixel gives the "on" colour and tab 1's pixel gives
		// "off".
		int on = bg(m.findViewById(R.id.iv_djd)), off = bg(m.findViewById(R.id.iv_dys));
		assertTrue(on != off);
		int[] tabs = { R.id.iv_djd, R.id.iv_dys, R.id.iv_yszt };
		// Visiting tabs 1, 2 and then 0 checks every icon after each change and ends back on the
		// first tab.
		for (int t : new int[] { 1, 2, 0 }) {
			click(m, tabs[t]);
			assertEquals(t, pager.getCurrentItem());
			for (int i = 0; i < 3; i++)
				assertEquals(i == t ? on : off, bg(m.findViewById(tabs[i])));
		}
		pager.setCurrentItem(2); // as a swipe does
		// A swipe updates the icons too: tab 2 turns on and tab 0 turns off.
		assertEquals(on + "|" + off, bg(m.findViewById(R.id.iv_yszt)) + "|" + bg(m.findViewById(R.id.iv_djd)));
		View rows = m.findViewById(R.id.ll_personal_user);
		// The side menu starts hidden; each tap on iv_leftlead toggles it.
		assertFalse(rows.isShown());
		click(m, R.id.iv_leftlead);
		assertTrue(rows.isShown());
		assertTrue(texts(m).contains("张师傅\n13800138000\n我的账户\n个人信息"));
		click(m, R.id.ll_personal_usermessage);
		assertEquals(PersonalMainActivity.class.getName(), nextActivity(m).getComponent().getClassName());
		click(m, R.id.iv_leftlead);
		assertFalse(rows.isShown());
		click(m, R.id.tv_rightlead);
		assertEquals(HistoryOrderActivity.class.getName(), nextActivity(m).getComponent().getClassName());
	}

	@Test
	public void pendingListShowsOpenOrdersAndPullRefreshReloads() {
		MainActivity m = main("1001");
		ListView lv = list(m, DaijiedanFragment.class);
		assertEquals(Arrays.asList(D1, D2, D3, D4), shown(lv));
		View r = row(lv, D2);
		assertEquals("蛇口港|惠州大亚湾|2017-06-13 08:00:00|1个/X20|1800.0元|12T|是",
				text(r, R.id.tv_starplace) + "|" + text(r, R.id.tv_endplace) + "|" + text(r, R.id.tv_time) + "|"
						+ text(r, R.id.tv_baseinfo) + "|" + text(r, R.id.tv_price) + "|" + text(r, R.id.tv_zl) + "|"
						+ text(r, R.id.tv_sfwxp));
		assertEquals("否", text(row(lv, D1), R.id.tv_sfwxp));
		// Giving D4 to another driver must drop it from the list on the next refresh.
		server.order(D4).put("jdrid", "1002");
		pull(lv);
		waitFor(() -> shown(lv).equals(Arrays.asList(D1, D2, D3)));
	}

	/** Pulls the list down, as a finger does to refresh it. */
	private static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// A downward drag at x 50: down at y 10, moves to 200 and 400, up at 400.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } })
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
	}

	@Test
	public void pullRefreshClearsTheFilters() {
		MainActivity m = main("1001");
		filter(m, R.id.tv_mdd, "惠州大亚湾", D2);
		// Pulling must clear the destination filter: four rows come back and the label reverts,
		// and the container-type filter that follows lists D1 alone.
		pull(list(m, DaijiedanFragment.class));
		waitFor(() -> shown(list(m, DaijiedanFragment.class)).size() == 4);
		assertEquals("目的地", text(m, R.id.tv_mdd));
		filter(m, R.id.tv_gx, "X40", D1);
	}

	@Test
	public void destinationFilterListsAllFirst() {
		MainActivity m = main("1001");
		click(m, R.id.tv_mdd);
		// 全部 is offered first, before the destinations.
		assertArrayEquals(new CharSequence[] { "全部", "东莞长安", "惠州大亚湾", "广州黄埔", "佛山顺德" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// The dialog is dismissed because filter() opens it again.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		filter(m, R.id.tv_mdd, "东莞长安", D1);
		// The chosen destination is shown in parentheses; 全部 restores the plain label.
		assertEquals("目的地(东莞长安)", text(m, R.id.tv_mdd));
		filter(m, R.id.tv_mdd, "全部", D1, D2, D3, D4);
		assertEquals("目的地", text(m, R.id.tv_mdd));
	}

	@Test
	public void containerTypeFilterSendsCodes() {
		MainActivity m = main("1001");
		// Each container type matches a single order, except 40HC, which matches none.
		filter(m, R.id.tv_gx, "X20", D2);
		assertEquals("柜型(X20)", text(m, R.id.tv_gx));
		filter(m, R.id.tv_gx, "X40", D1);
		filter(m, R.id.tv_gx, "TAKN柜", D3);
		filter(m, R.id.tv_gx, "40HC");
		filter(m, R.id.tv_gx, "X45", D4);
		filter(m, R.id.tv_gx, "全部", D1, D2, D3, D4);
		assertEquals("柜型", text(m, R.id.tv_gx));
	}

	@Test
	public void approvedDriverOpensThePendingOrder() {
		MainActivity m = main("1001");
		OrderInfoDetailsActivity d = details(m, D2);
		String s = texts(d);
		// The screen's texts are given as the message, so a failure shows them.
		assertTrue(s, s.contains(D2) && s.contains("蛇口港") && s.contains("惠州大亚湾") && s.contains("接单"));
		assertEquals("是", text(d, R.id.tv_sfwxp));
	}

	@Test
	public void driversNotApprovedGetTheirDialogs() {
		MainActivity m = main("1002");
		tapRow(list(m, DaijiedanFragment.class), D1);
		waitFor(() -> alertMessage().contains("审核"));
		// Driver 1002 is seeded as still under review: a dialog appears and no screen starts.
		assertEquals("你的资料还在审核当中，请耐心等待！如有疑问，请联系客服:4000000000", alertMessage());
		assertEquals(null, nextActivity(m));
		// Setting sfsh to 2 turns the refusal into the upload prompt, whose confirmation starts
		// PersonalMainActivity.
		server.driver("1002").put("sfsh", 2);
		tapRow(list(m, DaijiedanFragment.class), D1);
		waitFor(() -> alertMessage().contains("上传"));
		confirm("您还没有上传资料,请先上传资料！");
		assertEquals(PersonalMainActivity.class.getName(), nextActivity(m).getComponent().getClassName());
	}

	@Test
	public void nextDriverIsCheckedAgainAfterLogOut() {
		MainActivity m = main("1001");
		// 1001 opens an order first, so the next check must not reuse this driver's approval.
		details(m, D2);
		click(m, R.id.iv_leftlead);
		click(m, R.id.ll_personal_exitlogin);
		confirm("是否注销？");
		// Logging out finishes only after a reply, so the test waits for it before signing 1002
		// in.
		waitFor(() -> !MyApplication.getInstance().isLogin());
		MainActivity next = main("1002");
		tapRow(list(next, DaijiedanFragment.class), D1);
		waitFor(() -> alertMessage().contains("审核"));
	}

	@Test
	public void takeAnOrderMovesItToTheToTransportTab() {
		MainActivity m = main("1001");
		// Pausing the main screen mimics it being covered while the details screen is open;
		// resuming later reloads its lists.
		mc.pause();
		OrderInfoDetailsActivity d = details(m, D1);
		click(d, R.id.bt_post_order);
		confirm("是否确定接单？");
		waitFor(d::isFinishing);
		assertEquals("成功接单", toast());
		JSONObject o = server.order(D1);
		// Taking the order records this driver as jdrid and sets ddzt to 2.
		assertEquals("1001|2", o.getString("jdrid") + "|" + o.getString("ddzt"));
		// The pager moves to tab 1 while the main screen is still paused.
		assertEquals(1, ((ViewPager) m.findViewById(R.id.viewpager)).getCurrentItem());
		mc.resume();
		// After resume, D1 leaves the pending list and appears in the to-transport list.
		waitFor(() -> shown(list(m, DaijiedanFragment.class)).equals(Arrays.asList(D2, D3, D4))
				&& shown(list(m, DaiyunshuFragment.class)).contains(D1));
	}

	@Test
	public void takingAnOrderTakenMeanwhileShowsTheRefusal() {
		MainActivity m = main("1001");
		// The order is given to another driver after the list has loaded.
		server.order(D3).put("jdrid", "1002");
		OrderInfoDetailsActivity d = details(m, D3);
		click(d, R.id.bt_post_order);
		// The confirmation is accepted without checking its message.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "该订单已被其他司机接走".equals(toast()));
		assertFalse(d.isFinishing());
		// The refusal leaves the server's jdrid unchanged.
		assertEquals("1002", server.order(D3).getString("jdrid"));
	}

	@Test
	public void redBagShowsTheAmountOrTheMessageAlone() {
		MainActivity m = main("1001");
		click(m, R.id.iv_redbag);
		Intent next = nextActivity(m);
		// The same intent is reused below to open the screen a second time.
		RedBagActivity r = open(RedBagActivity.class, next);
		waitFor(() -> texts(r).contains("恭喜获得红包"));
		assertTrue(texts(r).contains("5.00 柜币"));
		// Claiming updates the driver's coins on the server, to 30.5.
		assertEquals(30.5, server.driver("1001").getDoubleValue("coins"), 0.001);
		// With no red bags left, the next open shows only the message.
		server.driver("1001").getJSONArray("redbags").clear();
		RedBagActivity r2 = open(RedBagActivity.class, next);
		waitFor(() -> texts(r2).contains("红包已经领完了"));
		assertFalse(texts(r2).contains("柜币"));
	}

	@Test
	public void callTheContactDialsThePhoneNumber() {
		OrderInfoDetailsActivity d = details(main("1001"), D1);
		click(d, R.id.bt_call);
		// Confirming the call dialog starts the dialer with the order's contact number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent dial = nextActivity(d);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
	}
}
