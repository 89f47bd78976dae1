package com.landelio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelio.car.entity.UserEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared by the job tests: one stub server for the whole run, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final StubServer server;
	static {
		try {
			server = StubServer.start(0);
		} catch (java.io.IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		System.setProperty("server.ip", server.url());
	}

	@Before
	public void resetServer() {
		server.reset();
	}

	/** Lets the replies still on their way arrive in this test: in the next one they would act on its state. */
	@After
	public void awaitReplies() {
		waitFor(() -> !working() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Whether a thread of the app's background work (HttpUtils, BitmapUtils: unnamed "Thread-n") still runs. */
	private static boolean working() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().startsWith("Thread-"))
				return true;
		return false;
	}

	/** Runs the main looper (and the others) until the condition holds, as the server's replies arrive. */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!condition.call()) {
				assertTrue("timed out waiting", System.currentTimeMillis() < end);
				idle();
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		idle();
	}

	protected static void idle() {
		for (Looper l : ShadowLooper.getAllLoopers())
			try {
				shadowOf(l).idle();
			} catch (IllegalStateException e) {
				if (l == Looper.getMainLooper()) // the location SDK's own looper ends once its point is sent
					throw e;
			}
	}

	/** All visible texts on the screen, joined by newlines. */
	protected static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Stores a seeded driver's login as the app does after logging in. */
	protected static void signIn(String userid) {
		UserEntity me = new UserEntity();
		me.setUserid(userid);
		me.setTokenId(server.driver(userid).getString("token"));
		me.setAccount(server.driver(userid).getString("account"));
		me.setUsername(server.driver(userid).getString("username"));
		MyApplication.getInstance().saveUserData(me);
	}

	protected static Intent nextActivity(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The next started activity, left in the queue. */
	protected static Intent peek() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/** Builds and sets up the activity (the intent, if given, must name it), then lets it settle. */
	protected static <A extends Activity> ActivityController<A> build(Class<A> c, Intent intent) {
		if (intent != null)
			assertEquals(c.getName(), intent.getComponent().getClassName());
		ActivityController<A> a = Robolectric.buildActivity(c, intent).setup();
		idle();
		return a;
	}

	protected static <A extends Activity> A open(Class<A> c, Intent intent) {
		return build(c, intent).get();
	}

	/** The activity the intent names, built and set up. */
	@SuppressWarnings("unchecked")
	protected static <A extends Activity> A open(Intent intent) {
		try {
			return open((Class<A>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Types the text into the field and returns what the field holds then. */
	protected static String set(Activity a, int id, String s) {
		TextView field = (TextView) a.findViewById(id);
		field.setText(s);
		return field.getText().toString();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the button: the toast, and no dialog. */
	protected static void expect(Activity a, int id, String toast) {
		ShadowToast.reset();
		ShadowAlertDialog.reset();
		click(a, id);
		assertEquals(toast, toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** The message of the latest AlertDialog, "" if none. */
	protected static String alertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/** Checks the latest AlertDialog's message and presses 确定. */
	protected static void confirm(String message) {
		assertEquals(message, alertMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Waits for the message (a dialog the server's answer brings), then presses 确定. */
	protected static void confirmWhenShown(String message) {
		waitFor(() -> message.equals(alertMessage()));
		confirm(message);
	}

	/** A small PNG in the app's files. */
	protected static File png(Activity a, String name) throws IOException {
		File f = new File(a.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Taps the button, picks the album in the popup and hands back a PNG as the album would. */
	protected static void album(Activity a, View button, String name) throws IOException {
		File f = png(a, name);
		button.performClick();
		shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_phonephoto).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(f)));
		idle();
	}

	/** A GPS fix as the location SDK takes it: with a speed and satellites. */
	protected static Location fix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setSpeed(3);
		l.setExtras(new Bundle());
		l.getExtras().putInt("satellites", 6);
		return l;
	}
}
