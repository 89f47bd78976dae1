/*
 * Robolectric tests for push registration and push messages, location reporting and the update
 * checks on the main screen. start signs in driver 1001 and waits for the pending list's first
 * order. push broadcasts a custom message with its extras the way the push service does, then
 * idles. Pushes carrying ddzt move the ViewPager and the transport tabs, and an order-taken push
 * reloads the pending list. A @Before step clears static tab and push fields that would otherwise
 * carry over between tests.
 */
package com.landelio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.landelio.car.activity.MainActivity;
import com.landelio.car.fragment.TransportStateFragment;
import com.landelio.car.fragment.TransportStateTgFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** Push registration and messages, location reporting and the update checks. */
public class PushTest extends AppTest {

	@Before
	public void resetStatics() {
		// These static fields hold the last status and the visibility of the transport page, and
		// the last registered alias and tags.
		TransportStateFragment.ddzt_tz = -1;
		TransportStateFragment.isVisible = false;
		JPushInterface.alias = null;
		JPushInterface.tags = null;
	}

	private ActivityController<MainActivity> start() {
		signIn("1001");
		ActivityController<MainActivity> c = build(MainActivity.class, null);
		// Seeing DD201706120001 means the pending list has loaded.
		waitFor(() -> texts(c.get()).contains("DD201706120001"));
		return c;
	}

	private MainActivity main() {
		return start().get();
	}

	/** The JPush stand-in's custom message, as the push service broadcasts it. */
	private void push(String message, String extras) {
		Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		i.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		i.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		// The broadcast goes through the application, so any receiver registered by the app gets
		// it, and idle() lets it run.
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		idle();
	}

	@Test
	public void mainScreenRegistersForPush() {
		main();
		// Registration uses the driver's phone number as the alias, and that number plus driver as
		// the tags.
		assertEquals("13800138000", JPushInterface.alias);
		assertEquals(new HashSet<String>(Arrays.asList("13800138000", "driver")), JPushInterface.tags);
	}

	@Test
	public void statusPushOpensTheMatchingList() {
		ActivityController<MainActivity> c = start();
		MainActivity main = c.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// A push received while paused must not move the pager; the same push after resume does.
		c.pause();
		push("", "{\"ddzt\":4,\"ddid\":\"DD201706120008\"}");
		c.resume();
		assertEquals(0, pager.getCurrentItem());
		push("", "{\"ddzt\":4,\"ddid\":\"DD201706120008\"}");
		// ddzt 4 selects page 2 with tab 运输中; 3 selects page 1; 6 selects 回程中; 7 selects 发运上车; 5
		// selects 卸货中已到货.
		assertEquals(2, pager.getCurrentItem());
		assertEquals("运输中", checkedTab(main));
		waitFor(() -> texts(main).contains("DD201706120008"));
		push("", "{\"ddzt\":3,\"ddid\":\"DD201706120006\"}");
		assertEquals(1, pager.getCurrentItem());
		push("", "{\"ddzt\":6,\"ddid\":\"DD201706120010\"}");
		assertEquals(2, pager.getCurrentItem());
		assertEquals("回程中", checkedTab(main));
		waitFor(() -> texts(main).contains("DD201706120010"));
		push("", "{\"ddzt\":7,\"ddid\":\"DD201706120011\"}");
		assertEquals("发运上车", checkedTab(main));
		push("", "{\"ddzt\":5,\"ddid\":\"DD201706120009\"}");
		assertEquals("卸货中已到货", checkedTab(main));
	}

	@Test
	public void statusFourPushSelectsInTransit() throws Exception {
		MainActivity main = main();
		click(main, R.id.iv_yszt);
		// With the user already on the transport page under 发运上车, a status 4 push still switches
		// the tab to 运输中.
		click(main, R.id.rb_fysc);
		push("", "{\"ddzt\":4,\"ddid\":\"DD201706120008\"}");
		assertEquals("运输中", checkedTab(main));
		click(main, R.id.rb_fysc);
		// After a move to the pending page, the push returns the pager to page 2.
		click(main, R.id.iv_djd);
		push("", "{\"ddzt\":4,\"ddid\":\"DD201706120008\"}");
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("运输中", checkedTab(main));
		// the rebuilt page replaced its sub-tabs instead of adding more
		int tg = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments())
			tg += f instanceof TransportStateTgFragment ? 1 : 0;
		assertEquals(1, tg);
		// another app, which lacks the permission, jumps nowhere
		PackageInfo other = new PackageInfo();
		other.packageName = "org.example.other";
		shadowOf(main.getPackageManager()).installPackage(other);
		// The broadcast is sent from another package's context, and the tab must stay 运输中.
		main.createPackageContext(other.packageName, 0)
				.sendBroadcast(new Intent(TransportStateFragment.MESSAGE_RECEIVED_ACTION_f).putExtra(TransportStateFragment.KEY_DDZT_f, 8));
		idle();
		assertEquals("运输中", checkedTab(main));
	}

	private static String checkedTab(MainActivity main) {
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_radioGroup);
		// Returns the label of the checked radio button.
		return text(main, tabs.getCheckedRadioButtonId());
	}

	@Test
	public void orderTakenPushReloadsPendingListAndTellsWhoTookIt() {
		MainActivity main = main();
		// The server now marks the order as taken by 1002 with ddzt 2.
		server.order("DD201706120001").fluentPut("jdrid", "1002").put("ddzt", "2");
		// The toast takes the name before the comma, so 李师傅,抢到了订单 becomes
		// 李师傅的订单DD201706120001已经被接.
		push("李师傅,抢到了订单", "{\"ddid\":\"DD201706120001\"}");
		waitFor(() -> "李师傅的订单DD201706120001已经被接".equals(toast()));
		waitFor(() -> !texts(main).contains("DD201706120001"));
		// DD201706120002 is unchanged on the server, so the push only toasts 订单尚未被接 and the order
		// stays listed.
		push("李师傅,抢到了订单", "{\"ddid\":\"DD201706120002\"}");
		waitFor(() -> "订单尚未被接".equals(toast()));
		assertTrue(texts(main).contains("DD201706120002"));
	}

	@Test
	public void gpsFixIsReportedAsTheDriversPoint() {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions and the GPS provider are set before the main screen starts, so it can
		// request updates when it starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		main();
		Location l = fix(1.2966, 103.7764);
		// Up to 30 rounds, each sending a fresh-timed fix and advancing the looper by one second,
		// until the server records a point.
		for (int s = 0; s < 30 && server.points.isEmpty(); s++) {
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).simulateLocation(l);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
			idle();
		}
		waitFor(() -> !server.points.isEmpty());
		assertEquals("1001", server.points.getJSONObject(0).getString("userid"));
		// point_x carries the longitude 103.7764 and point_y the latitude 1.2966.
		assertEquals("103.7764", server.points.getJSONObject(0).getString("point_x"));
		assertEquals("1.2966", server.points.getJSONObject(0).getString("point_y"));
	}

	@Test
	public void startFindsNoUpdateAndMainStaysUsable() {
		MainActivity main = main();
		// A log line under updateApk shows the start-up check has run.
		waitFor(() -> !ShadowLog.getLogsForTag("updateApk").isEmpty());
		assertNull(updateDialog());
		assertTrue(offers().isEmpty());
		assertFalse(main.isFinishing());
		click(main, R.id.iv_dys);
		// The main screen still responds: iv_dys moves the pager to page 1.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void publishedUpdateLaterLogsOutAndCloses() {
		// With umeng.version set to 2, the main screen shows one offer; finally clears the
		// property for the other tests.
		System.setProperty("umeng.version", "2");
		try {
			MainActivity main = main();
			assertEquals(1, offers().size());
			// The negative button of the offer closes the main screen, logs the driver out and
			// removes his token on the server.
			offers().get(0).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
			assertTrue(main.isFinishing());
			waitFor(() -> !MyApplication.getInstance().isLogin());
			assertFalse(server.tokens.containsKey(server.driver("1001").getString("token")));
		} finally {
			System.clearProperty("umeng.version");
		}
	}

	/** The update service's offers shown. */
	private static List<AlertDialog> offers() {
		List<AlertDialog> found = new ArrayList<AlertDialog>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && "发现新版本".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
				found.add((AlertDialog) d);
		return found;
	}

	/** The shown dialog of DownLoadApk, if any. */
	private static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.umeng_update_content) != null)
				return d;
		return null;
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() {
		server.version.fluentPut("versionNo", "2").put("versionName", "2.0");
		MainActivity main = main();
		waitFor(() -> updateDialog() != null);
		Dialog dialog = updateDialog();
		assertEquals("当前版本:1.0  需要跟新到：2.0", text(dialog, R.id.umeng_update_content));
		dialog.findViewById(R.id.umeng_update_id_ok).performClick();
		assertFalse(dialog.isShowing());
		// The OK button stores the download id under plato in downloadplato.
		long id = main.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
		DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(server.url() + "/download/driver.apk", shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		// A completion broadcast for a failed download starts no installer.
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
		main.sendBroadcast(complete);
		idle();
		assertNull(nextActivity(main)); // nothing to install
		// After success, the same broadcast starts ACTION_VIEW on the apk MIME type, with a URI
		// ending in the download id.
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		main.sendBroadcast(complete);
		idle();
		Intent install = nextActivity(main);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().toString().endsWith("/" + id));
	}
}
