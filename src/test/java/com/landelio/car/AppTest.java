package com.landelio.car;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelio.car.entity.UserEntity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
			shadowOf(l).idle();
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
}
