package com.landelio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landelio.car.activity.LoginActivity;
import com.landelio.car.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Account jobs: start, login, registration, password reset, logout. */
public class AccountTest extends AppTest {

	@Test
	public void startWithoutLoginShowsTheLoginForm() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(texts(login).contains("忘记密码"));
		assertTrue(!login.isFinishing());
		assertNull(nextActivity(login));
	}

	@Test
	public void startWithStoredLoginOpensMain() {
		signIn("1001");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
