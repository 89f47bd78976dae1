/*
 * Drives the account screens end to end against the server object from AppTest, checking toasts,
 * the person preferences, the next activity started and the server's stored records. It covers
 * start-up with and without a stored login, login, registration with its SMS countdown, password
 * reset across two screens, token rejection, logout and the double back press. Each test starts
 * from the state AppTest sets up, and asynchronous replies are awaited with waitFor before
 * asserting.
 */
package com.landelio.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.landelio.car.activity.FindBackPasswActivity;
import com.landelio.car.activity.FindBackPasswYanZhengMaActivity;
import com.landelio.car.activity.LoginActivity;
import com.landelio.car.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Account jobs: start, login, registration, password reset, logout. */
public class AccountTest extends AppTest {

	@Test
	public void startWithoutLoginShowsTheLoginForm() {
		LoginActivity login = open(LoginActivity.class, null);
		assertTrue(texts(login).contains("忘记密码"));
		assertTrue(!login.isFinishing());
		assertNull(nextActivity(login));
	}

	@Test
	public void startWithStoredLoginOpensMain() {
		// With a login stored first, LoginActivity should forward to MainActivity and finish
		// itself.
		signIn("1001");
		LoginActivity login = open(LoginActivity.class, null);
		assertEquals(MainActivity.class.getName(), nextActivity(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
	}

	@Test
	public void logInOpensMainAndSavesTheUser() {
		MainActivity main = open(MainActivity.class, logIn(open(LoginActivity.class, null), "13800138000", "123456"));
		assertEquals("登陆成功", toast());
		assertEquals("1001", MyApplication.getInstance().getME().getUserid());
		// The saved token must match the server's record for this user, and a session id must be
		// stored.
		assertEquals(server.driver("1001").getString("token"), prefs().getString("tokenId", ""));
		assertFalse(prefs().getString("sessionID", "").isEmpty());
		// Opening the side menu should show the logged-in account.
		click(main, R.id.iv_leftlead);
		assertTrue(texts(main).contains("13800138000"));
	}

	@Test
	public void logInRefusesEmptyFieldsAndShowsTheServersMessage() {
		LoginActivity login = open(LoginActivity.class, null);
		set(login, R.id.et_account, "13800138000");
		// The empty-password check must run before any request is made.
		click(login, R.id.bt_login);
		assertEquals("请输入账号和密码！", toast());
		assertNull(ShadowDialog.getLatestDialog()); // no request, so no progress dialog
		set(login, R.id.et_password, "654321");
		click(login, R.id.bt_login);
		// A wrong password reaches the server, whose message is shown as the toast, and the user
		// stays logged out.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		assertFalse(MyApplication.getInstance().isLogin());
		assertNull(nextActivity(login));
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_register);
		set(login, R.id.et_reg_phone, "13900139000");
		click(login, R.id.bt_getcode);
		waitFor(() -> "验证码已发送".equals(toast()));
		TextView getCode = (TextView) login.findViewById(R.id.bt_getcode);
		// Right after sending, the countdown should read between 110 and 129 seconds, and the
		// button stops taking taps.
		assertTrue(getCode.getText().toString().matches("1[12]\\d秒后可重新发送"));
		assertFalse(getCode.isClickable());
		// Advancing the main looper 121 seconds runs the countdown out and restores the button's
		// label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
		assertEquals("重新获取验证码", getCode.getText().toString());
		set(login, R.id.et_reg_code, server.smsCodes.get("13900139000"));
		set(login, R.id.et_reg_password, "abc123");
		set(login, R.id.et_salesman, "S08");
		click(login, R.id.bt_register);
		waitFor(() -> "注册成功".equals(toast()));
		// The salesman code must reach the new server record, and the phone is copied into the
		// login account field.
		assertEquals("S08", server.driverByAccount("13900139000").getString("salesman"));
		assertEquals("13900139000", text(login, R.id.et_account));
		logIn(login, "13900139000", "abc123");
	}

	@Test
	public void registerChecks() {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_register);
		// Validation runs in this order: empty phone, a ten-digit phone on both buttons, missing
		// code, then a five-character password.
		expect(login, R.id.bt_getcode, "请填写电话号码！");
		set(login, R.id.et_reg_phone, "1380013800");
		expect(login, R.id.bt_getcode, "电话号码有误！");
		expect(login, R.id.bt_register, "电话号码有误！");
		set(login, R.id.et_reg_phone, "13900139000");
		expect(login, R.id.bt_register, "请输入验证码");
		set(login, R.id.et_reg_code, "000000");
		set(login, R.id.et_reg_password, "abc12");
		expect(login, R.id.bt_register, "密码过短，请至少输入6位！");
		set(login, R.id.et_reg_password, "abc123");
		click(login, R.id.bt_register);
		// A wrong code is refused by the server and no account is created.
		waitFor(() -> "验证码错误".equals(toast()));
		assertNull(server.driverByAccount("13900139000"));
	}

	@Test
	public void resetPasswordThenLogIn() {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.tv_forget);
		FindBackPasswYanZhengMaActivity code = open(FindBackPasswYanZhengMaActivity.class, nextActivity(login));
		set(code, R.id.edt_regist_phonenum, "13800138000");
		click(code, R.id.btn_regist_getyanzhengma);
		waitFor(() -> "验证码已发送".equals(toast()));
		assertTrue(text(code, R.id.btn_regist_getyanzhengma).matches("1[12]\\d秒后可重新发送"));
		set(code, R.id.edt_regist_yanzhengma, server.smsCodes.get("13800138000"));
		click(code, R.id.btn_forget_next);
		FindBackPasswActivity pass = open(FindBackPasswActivity.class, nextActivity(code));
		set(pass, R.id.et_input_ps, "654321");
		set(pass, R.id.et_suer_ps, "654321");
		click(pass, R.id.postsp);
		// Success finishes the new-password screen and the code screen together, while the login
		// screen stays open.
		waitFor(() -> pass.isFinishing());
		assertEquals("修改成功", toast());
		assertTrue(code.isFinishing());
		assertFalse(login.isFinishing());
		set(login, R.id.et_account, "13800138000");
		set(login, R.id.et_password, "123456");
		click(login, R.id.bt_login);
		// The old password must now fail and the new one succeed.
		waitFor(() -> "用户名或密码错误".equals(toast()));
		logIn(login, "13800138000", "654321");
	}

	@Test
	public void resetChecks() {
		FindBackPasswYanZhengMaActivity code = open(FindBackPasswYanZhengMaActivity.class, null);
		expect(code, R.id.btn_regist_getyanzhengma, "请填写电话号码！");
		set(code, R.id.edt_regist_phonenum, "23800138000");
		expect(code, R.id.btn_regist_getyanzhengma, "电话号码有误！");
		expect(code, R.id.btn_forget_next, "电话号码有误！");
		set(code, R.id.edt_regist_phonenum, "13800138000");
		expect(code, R.id.btn_forget_next, "请输入验证码");
		assertNull(nextActivity(code));
		// Opens the new-password screen directly with the phone and code as extras, skipping the
		// code screen.
		FindBackPasswActivity pass = pass("13800138000", "111111");
		expect(pass, R.id.postsp, "请输入完整信息！");
		set(pass, R.id.et_input_ps, "654321");
		set(pass, R.id.et_suer_ps, "654320");
		expect(pass, R.id.postsp, "密码不一致，请重新输入！");
		set(pass, R.id.et_input_ps, "65432");
		set(pass, R.id.et_suer_ps, "65432");
		expect(pass, R.id.postsp, "密码过短，请输入6-12位密码！");
		set(pass, R.id.et_input_ps, "654321");
		set(pass, R.id.et_suer_ps, "654321");
		click(pass, R.id.postsp);
		waitFor(() -> "验证码错误".equals(toast()));
		// A code refused by the server leaves the screen open and the stored password unchanged.
		assertFalse(pass.isFinishing());
		assertEquals("123456", server.driver("1001").getString("password"));
		pass = pass("13800138000", null);
		set(pass, R.id.et_input_ps, "654321");
		set(pass, R.id.et_suer_ps, "654321");
		// A null code and a null phone extra are each caught on the device with their own toast.
		expect(pass, R.id.postsp, "验证码有误！");
		pass = pass(null, "111111");
		set(pass, R.id.et_input_ps, "654321");
		set(pass, R.id.et_suer_ps, "654321");
		expect(pass, R.id.postsp, "账户有误！");
	}

	@Test
	public void rejectedTokenLogsOut() {
		signIn("1001");
		server.tokens.clear(); // the server no longer knows the stored token: every call answers 120
		Intent toMain = nextActivity(open(LoginActivity.class, null));
		MainActivity main = open(MainActivity.class, toMain);
		// The first rejected call should log the user out, route to login and clear the stored
		// token.
		waitFor(() -> !MyApplication.getInstance().isLogin());
		Intent toLogin = nextActivity(main);
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		assertEquals("", prefs().getString("tokenId", null));
		LoginActivity login = open(LoginActivity.class, toLogin);
		assertFalse(login.isFinishing());
		assertTrue(texts(login).contains("忘记密码"));
	}

	@Test
	public void logOutFromTheMenu() {
		MainActivity main = open(MainActivity.class, logIn(open(LoginActivity.class, null), "13800138000", "123456"));
		click(main, R.id.iv_leftlead);
		click(main, R.id.ll_personal_exitlogin);
		confirm("是否注销？");
		waitFor(() -> !MyApplication.getInstance().isLogin());
		assertEquals(LoginActivity.class.getName(), nextActivity(main).getComponent().getClassName());
		assertEquals("", prefs().getString("tokenId", null));
		assertEquals("", prefs().getString("sessionID", null));
		// Logout also removes the token from the server's table.
		assertFalse(server.tokens.containsKey(server.driver("1001").getString("token")));
		// With the login cleared, a fresh LoginActivity no longer forwards and stays open.
		assertFalse(open(LoginActivity.class, null).isFinishing());
	}

	@Test
	public void backTwiceQuits() {
		signIn("1001");
		MainActivity main = open(MainActivity.class, null);
		// The first back press only warns; the second one finishes the main screen.
		main.onBackPressed();
		assertEquals("再次按返回键将退出本程序", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** Types the account and password, taps 登陆 and returns the intent of the main screen. */
	private static Intent logIn(LoginActivity login, String account, String password) {
		set(login, R.id.et_account, account);
		set(login, R.id.et_password, password);
		click(login, R.id.bt_login);
		// LoginActivity finishes only on success, so waiting for that marks the request as done.
		waitFor(() -> login.isFinishing());
		assertTrue(MyApplication.getInstance().isLogin());
		assertEquals(account, MyApplication.getInstance().getME().getAccount());
		return nextActivity(login);
	}

	private static FindBackPasswActivity pass(String phone, String code) {
		// Either extra may be null, to test the screen's own checks.
		return open(FindBackPasswActivity.class, new Intent(MyApplication.getInstance(), FindBackPasswActivity.class)
				.putExtra("phonenu", phone).putExtra("Yanzhengma", code));
	}

	private static android.content.SharedPreferences prefs() {
		// The same person preferences file the app writes the token and session id into.
		return MyApplication.getInstance().getSharedPreferences("person", Context.MODE_PRIVATE);
	}
}
