/*
 * Drives MainActivity under Robolectric, signed in as user 1001, through an order's life on the
 * test server: taking it into the to-transport list, signing it, then the four stage tabs. Signing
 * sets ddzt 4 and each stage upload adds one, up to 8. Lists are read through the visible
 * fragment's ListView and compared as the comma-joined last two digits of the order ids. A row tap
 * must start exactly one screen, which the test then opens itself; the main activity is paused
 * before and resumed after, and the tests expect its lists to show the new state on resume. Three
 * stage tests also wait for a location point typed with the new ddzt to reach the server.
 */
package com.landelio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.landelio.car.activity.MainActivity;
import com.landelio.car.activity.MoneyUploadActivity;
import com.landelio.car.activity.OrderInfoDetailsActivity;
import com.landelio.car.activity.SignActivity;
import com.landelio.car.activity.UploadInfoActivity;
import com.landelio.car.entity.DaiJieDanEntity;
import com.landelio.car.fragment.DaijiedanFragment;
import com.landelio.car.fragment.DaiyunshuFragment;
import com.landelio.car.fragment.TransportStateFragment;
import com.landelio.car.fragment.TransportStateFyscFragment;
import com.landelio.car.fragment.TransportStateHgFragment;
import com.landelio.car.fragment.TransportStateTgFragment;
import com.landelio.car.fragment.TransportStateZxhFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** To-transport list, signing, the transport stages and their location stamps. */
public class TransportTest extends AppTest {
	private static final String DD = "DD2017061200";
	/**
	 * Fragment classes that list() looks up; DJD and DYS hold lv_daijiedan, all the others
	 * lv_tigui.
	 */
	private static final Class<? extends Fragment> DJD = DaijiedanFragment.class, DYS = DaiyunshuFragment.class,
			TG = TransportStateTgFragment.class, ZXH = TransportStateZxhFragment.class, HG = TransportStateHgFragment.class,
			FYSC = TransportStateFyscFragment.class;
	private ActivityController<MainActivity> ctl;
	private MainActivity main;

	@Before
	public void setUp() {
		// The field is static, so a value left by an earlier test would carry into the next one;
		// it is put back to -1 before each test.
		TransportStateFragment.ddzt_tz = -1;
		// Signing in comes before the activity is built; 1001 is also the userid that stamped()
		// expects on every point.
		signIn("1001");
		ctl = build(MainActivity.class, null);
		main = ctl.get();
	}

	@Test
	public void toTransportListRefreshesAfterTaking() {
		press(R.id.iv_dys);
		shows(DYS, "05,06,07");
		press(R.id.iv_djd);
		shows(DJD, "01,02,03,04");
		// Paused while the details screen runs; the resume at the end is what the test expects to
		// refresh the to-transport list, which then gains 01.
		ctl.pause();
		OrderInfoDetailsActivity d = open(tap(DJD, "01", false));
		click(d, R.id.bt_post_order);
		confirm("是否确定接单？");
		waitFor(d::isFinishing);
		ctl.resume();
		shows(DYS, "01,05,06,07");
	}

	@Test
	public void signingMovesTheOrderToTheFirstStage() {
		press(R.id.iv_dys);
		shows(DYS, "05,06,07");
		ctl.pause();
		OrderInfoDetailsActivity d = open(tap(DYS, "06", false));
		// For an order in this list, the same bt_post_order button that takes an order offers
		// signing.
		assertTrue(texts(d).contains("签收"));
		click(d, R.id.bt_post_order);
		// Signing starts a further screen; the test waits for it to be queued and opens it itself.
		waitFor(() -> peek() != null);
		SignActivity sign = open(nextActivity(main));
		ViewGroup slips = (ViewGroup) sign.findViewById(R.id.ll_tiguizhi);
		// Signs only once the slip container holds two children and the second image has its
		// picture.
		waitFor(() -> slips.getChildCount() == 2 && ((ImageView) slips.getChildAt(1)).getDrawable() != null);
		click(sign, R.id.bt_sign);
		waitFor(sign::isFinishing);
		assertEquals("确认成功", toast());
		// Finishing the sign screen also finishes the details screen under it, and order 06 is now
		// at ddzt 4 on the server.
		assertTrue(d.isFinishing());
		assertEquals("4", ddzt("06"));
		ctl.resume();
		assertTrue(TransportStateFragment.isVisible);
		// On resume the transport-state page shows with rb_tg checked, listing 06 next to 08,
		// which is already at that stage.
		assertTrue(checked(R.id.rb_tg));
		shows(TG, "06,08");
	}

	@Test
	public void signingIsRefusedWithoutSoOrPayment() {
		press(R.id.iv_dys);
		shows(DYS, "05,06,07");
		// Orders 05 and 07 are each refused with their own alert text, and no sign screen may
		// start.
		for (String[] c : new String[][] { { "05", "客户未上传SO/提货单" }, { "07", "客户未支付费用" } }) {
			click(open(tap(DYS, c[0], false)), R.id.bt_post_order);
			waitFor(() -> alertMessage().contains(c[1]));
			assertNull(peek());
		}
	}

	@Test
	public void subTabsListTheirStagesAndFollowPushes() {
		press(R.id.iv_yszt);
		// Each stage tab lists the one order sitting at that stage: 08, 09, 10 and 11 in tab
		// order.
		shows(TG, "08");
		press(R.id.rb_zxh);
		shows(ZXH, "09");
		press(R.id.rb_hg);
		shows(HG, "10");
		press(R.id.rb_fysc);
		shows(FYSC, "11");
		// A pushed message with ddzt 6 for order 10 switches the page to rb_hg, the tab that lists
		// orders at ddzt 6 (see loadUnloadMovesTheOrderToReturn).
		main.sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra(MainActivity.KEY_EXTRAS,
				"{\"ddzt\":6,\"ddid\":\"" + DD + "10\"}"));
		idle();
		assertTrue(checked(R.id.rb_hg));
	}

	@Test
	public void longPressOpensReadOnlyDetails() {
		// A long press on the row opens the details without the action button.
		OrderInfoDetailsActivity d = openStage(R.id.rb_hg, HG, "10", true);
		assertTrue(texts(d).contains(DD + "10"));
		assertEquals(View.GONE, d.findViewById(R.id.bt_post_order).getVisibility());
	}

	@Test
	public void pickUpMovesTheOrderToUnloading() throws Exception {
		// A click on a pick-up row opens the upload screen instead of the details.
		UploadInfoActivity up = openStage(R.id.rb_tg, TG, "08", false);
		assertTrue(texts(up).contains("提柜图片上传"));
		addPhoto(up, 1);
		addPhoto(up, 2);
		set(up, R.id.et_tgh, "MSKU1234565");
		set(up, R.id.et_fh, "SL8");
		// tv_addmore adds a second number and seal pair; the lowercase tghu7654321 is accepted and
		// stored as typed.
		click(up, R.id.tv_addmore);
		set(up, R.id.et_tgh_another, "tghu7654321");
		set(up, R.id.et_fh_another, "SL8B");
		upload(up, R.id.rb_zxh, ZXH, "08,09");
		JSONObject o = server.order(DD + "08");
		// The five server fields are joined with spaces, so one assertion shows every mismatch.
		assertEquals("5 MSKU1234565 SL8 tghu7654321 SL8B", o.getString("ddzt") + " " + o.getString("containerno") + " "
				+ o.getString("sealno") + " " + o.getString("othercontainerno") + " " + o.getString("othersealno"));
		// Both photos are recorded for the order under the getContainer operation.
		assertEquals(2, server.photos(DD + "08", "getContainer"));
		// The location point must be typed 5, matching the new ddzt.
		stamped("5");
	}

	@Test
	public void pickUpChecksPhotosAndNumbers() throws Exception {
		UploadInfoActivity up = openStage(R.id.rb_tg, TG, "08", false);
		// The checks come in a fixed order (photo, count, then each field), and each expect
		// triggers one refusal before the next field is filled.
		expect(up, R.id.bt_upphoto, "请先选择图片");
		for (int i = 1; i <= 6; i++)
			addPhoto(up, i);
		// The seventh photo is refused: six is the limit.
		expect(up, R.id.bt_addphoto, "最多上传6张图片");
		expect(up, R.id.bt_upphoto, "请输入提柜号");
		set(up, R.id.et_tgh, "MSKU123456");
		// MSKU123456 (ten characters) is refused while MSKU1234565 passes; the second number gets
		// the same check (1234MSKU567 refused, MSKU7654321 passes).
		expect(up, R.id.bt_upphoto, "输入的提柜号不符合格式，请重新输入");
		set(up, R.id.et_tgh, "MSKU1234565");
		expect(up, R.id.bt_upphoto, "请输入封号");
		set(up, R.id.et_fh, "SL8");
		click(up, R.id.tv_addmore);
		expect(up, R.id.bt_upphoto, "请输入提柜号2");
		set(up, R.id.et_tgh_another, "1234MSKU567");
		expect(up, R.id.bt_upphoto, "输入的提柜号2不符合格式，请重新输入");
		set(up, R.id.et_tgh_another, "MSKU7654321");
		expect(up, R.id.bt_upphoto, "请输入封号2");
		// None of the refusals reached the server: the order is still at ddzt 4.
		assertEquals("4", ddzt("08"));
	}

	@Test
	public void loadUnloadMovesTheOrderToReturn() throws Exception {
		stage(R.id.rb_zxh, ZXH, "09", "装卸货图片上传", R.id.rb_hg, HG, "loadOrUnload");
		assertEquals("6", ddzt("09"));
		stamped("6");
	}

	@Test
	public void returnMovesTheOrderToShipping() throws Exception {
		stage(R.id.rb_hg, HG, "10", "还柜图片上传", R.id.rb_fysc, FYSC, "returnContainer");
		assertEquals("7", ddzt("10"));
		stamped("7");
	}

	@Test
	public void costUploadRecordsTheAmount() throws Exception {
		MoneyUploadActivity m = openStage(R.id.rb_fysc, FYSC, "11", false);
		// The field keeps two decimals: 350.505 is cut to 350.50, and the server later records amt
		// 350.50.
		assertEquals("350.50", set(m, R.id.et_money, "350.505"));
		addPhoto(m, 1);
		click(m, R.id.bt_upphoto);
		confirm("是否确定费用上传？");
		waitFor(m::isFinishing);
		assertEquals("费用上传成功", toast());
		ctl.resume();
		// Order 11 has left the cost tab, which is now empty.
		shows(FYSC, "");
		assertEquals("8", ddzt("11"));
		JSONObject cost = server.costs.getJSONObject(server.costs.size() - 1);
		assertEquals(DD + "11 350.50", cost.getString("orderid") + " " + cost.getString("amt"));
		assertEquals(1, server.photos(DD + "11", "sendHasOrderCost"));
	}

	@Test
	public void costChecksAndNoCostUpload() {
		MoneyUploadActivity m = openStage(R.id.rb_fysc, FYSC, "11", false);
		// The cost count is taken before the no-cost path, to show that path adds none.
		int costs = server.costs.size();
		expect(m, R.id.bt_upphoto, "请填写金额");
		// A leading dot is not accepted: .5 leaves the field empty.
		assertEquals("", set(m, R.id.et_money, ".5"));
		set(m, R.id.et_money, "100");
		expect(m, R.id.bt_upphoto, "请先选择图片");
		// The no-cost button goes through even though the photo check just refused the normal
		// upload.
		click(m, R.id.bt_upnomoneyphoto);
		confirm("是否确定无费用上传？");
		waitFor(m::isFinishing);
		assertEquals("提交成功", toast());
		assertEquals("8", ddzt("11"));
		assertEquals(costs, server.costs.size());
	}

	// ---- helpers

	private void press(int id) {
		main.findViewById(id).performClick();
	}

	private void shows(Class<? extends Fragment> c, String orders) {
		// Polls until the list shows exactly these ids; an empty string means there are no rows or
		// no visible fragment.
		waitFor(() -> orders.equals(ids(c)));
	}

	private static String ddzt(String n) {
		return server.order(DD + n).getString("ddzt");
	}

	private boolean checked(int id) {
		return ((Checkable) main.findViewById(id)).isChecked();
	}

	private ListView list(Class<? extends Fragment> c) {
		Fragment found = null;
		// The last added fragment of the class that is shown and has a view wins; none gives null,
		// which ids() reads as an empty list.
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			if (c.isInstance(f) && f.isAdded() && !f.isHidden() && f.getView() != null)
				found = f;
		return found == null ? null : (ListView) found.getView().findViewById(
				c == DJD || c == DYS ? R.id.lv_daijiedan : R.id.lv_tigui);
	}

	/** The orders the list shows, by the last two digits of their ids. */
	private String ids(Class<? extends Fragment> c) {
		ListView lv = list(c);
		StringBuilder sb = new StringBuilder();
		// Items that are not orders, such as headers, are skipped; substring(12) drops the 12
		// characters of DD, so DD2017061208 gives 08.
		for (int i = 0; lv != null && i < lv.getCount(); i++)
			if (lv.getItemAtPosition(i) instanceof DaiJieDanEntity)
				sb.append(sb.length() > 0 ? "," : "").append(((DaiJieDanEntity) lv.getItemAtPosition(i)).getDdid().substring(12));
		return sb.toString();
	}

	/** Taps (or holds) the order's row: exactly one screen starts. */
	private Intent tap(Class<? extends Fragment> c, String n, boolean hold) {
		ListView lv = list(c);
		idle();
		// This is the adapter position of the order: for ids 05,06,07 and n 06, index 1 plus any
		// header rows.
		int p = Arrays.asList(ids(c).split(",")).indexOf(n) + lv.getHeaderViewsCount();
		// getChildAt counts from the first visible row, so the row must be on screen.
		View row = lv.getChildAt(p - lv.getFirstVisiblePosition());
		if (hold) {
			// A long press: the down event, one second of main-looper time to pass the long-press
			// delay, then the up event at the same spot.
			long t = SystemClock.uptimeMillis();
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row.getTop() + 10, 0));
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			lv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, row.getTop() + 10, 0));
		} else
			lv.performItemClick(row, p, p);
		// Exactly one screen must start: one is taken, and the queue must then be empty.
		waitFor(() -> peek() != null);
		Intent started = nextActivity(main);
		assertNull(peek());
		return started;
	}

	private <A extends Activity> A openStage(int tab, Class<? extends Fragment> c, String n, boolean hold) {
		press(R.id.iv_yszt);
		idle();
		press(tab);
		shows(c, n);
		// Paused before the row opens, as in the tests, so that upload() can resume it.
		ctl.pause();
		return open(tap(c, n, hold));
	}

	private void stage(int tab, Class<? extends Fragment> c, String n, String title, int nextTab,
			Class<? extends Fragment> next, String op) throws Exception {
		UploadInfoActivity up = openStage(tab, c, n, false);
		assertTrue(texts(up).contains(title));
		addPhoto(up, 1);
		// The next tab lists the moved order plus the one already there: n 09 gives 09,10.
		upload(up, nextTab, next, n + "," + (Integer.parseInt(n) + 1));
		// One photo is recorded for the order under the stage's operation name.
		assertEquals(1, server.photos(DD + n, op));
	}

	private void upload(UploadInfoActivity up, int nextTab, Class<? extends Fragment> next, String orders) {
		click(up, R.id.bt_upphoto);
		confirm("是否确定上传？");
		waitFor(up::isFinishing);
		assertEquals("上传成功", toast());
		ctl.resume();
		// After the upload the page has moved to the next stage's tab.
		assertTrue(checked(nextTab));
		shows(next, orders);
	}

	/** Simulated GPS fixes (plan §6) until the server holds the point of the type. */
	private void stamped(String type) throws Exception {
		LocationManager gps = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// Latitude 1.29 and longitude 103.85; the server point carries the longitude as point_x
		// and the latitude as point_y.
		Location l = fix(1.29, 103.85);
		// Runs up to 500 rounds until a point of the type appears; each round sends the fix with a
		// fresh time, runs the main looper plus one second of its clock, and sleeps 10 ms for work
		// off the main thread.
		for (int i = 0; point(type) == null; i++) {
			assertTrue("no point of type " + type, i < 500);
			l.setTime(System.currentTimeMillis());
			shadowOf(gps).simulateLocation(l);
			idle();
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			Thread.sleep(10);
		}
		JSONObject p = point(type);
		assertEquals("1001 103.85 1.29", p.getString("userid") + " " + p.getString("point_x") + " " + p.getString("point_y"));
	}

	private static JSONObject point(String type) {
		// Returns the first point of the type, or null.
		for (Object p : server.points)
			if (type.equals(((JSONObject) p).getString("type")))
				return (JSONObject) p;
		return null;
	}

	/** Hands a small PNG back as the album would, through 添加图片 → 从相册选择. */
	private static void addPhoto(Activity a, int n) throws IOException {
		// Picks through the bt_addphoto button, so its six-photo limit applies.
		album(a, a.findViewById(R.id.bt_addphoto), "photo" + n + ".png");
	}
}
